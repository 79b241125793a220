/*
 * Checks that a contacts query made through a provider handed out by ActivityManagerClient is
 * recorded in the address-book access history under the package named in the ProviderInfo.
 * Services are bootstrapped first. A ProviderInfo for the contacts authority, carrying the reading
 * app's package, is then turned into a provider client and queried. Finally the history table is
 * read through the app's own DAO.
 */
package com.welrovex.chaos.plugin.hook.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.IContentProvider;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.daldato.zebra.entity.AddressBookAccessHistory;
import com.daldato.zebra.sqlite.dao.AddressBookAccessHistoryManager;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderUriHookTest {

    @Test
    public void contactsQueryOfAnAppInASlotIsRecordedForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChaosCore.getInstance().bootstrapServices();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        info.packageName = "com.example.reader";
        // The client returned for this ProviderInfo is the one whose queries are recorded under
        // com.example.reader.
        IContentProvider contacts = (IContentProvider) ActivityManagerClient.getInstance().getContentProviderClient(info);

        // The cursor is closed at once; only the record left by the query matters.
        contacts.query(app.getAttributionSource(), Uri.parse("content://com.android.contacts/data"),
                new String[]{"data1"}, null, null).close();

        List<AddressBookAccessHistory> rows = new AddressBookAccessHistoryManager(app).getAll();
        assertEquals(1, rows.size());
        // The row names the package from the ProviderInfo, not the host package.
        assertEquals("com.example.reader", rows.get(0).getPkg());
    }
}
