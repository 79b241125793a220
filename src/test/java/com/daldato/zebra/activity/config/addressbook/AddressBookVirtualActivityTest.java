/*
 * Opens the address book from the config screen and checks that the contacts fetched from the test
 * server are both listed on screen and returned by a contacts query routed through
 * FakeVirtualProvider. The second test swaps the server's contacts for one entry that has only a
 * number, and puts the old answer back in a finally block.
 */
package com.daldato.zebra.activity.config.addressbook;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.config.ConfigActivity;
import com.welrovex.chaos.plugin.fake.FakeVirtualProvider;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.daldato.zebra.AppTestSupport.findText;
import static com.daldato.zebra.AppTestSupport.waitFor;
import static com.daldato.zebra.activity.config.ConfigActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AddressBookVirtualActivityTest {
    /**
     * The address book loads its contacts from this server, started once for the class.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void virtualContactsFillTheEngineProviderAndAreListed() throws Exception {
        // open starts from the config screen, taps the address-book entry and returns the activity
        // that the tap opens.
        Activity book = open(Robolectric.buildActivity(ConfigActivity.class).setup().get(), R.id.ll_address_book);
        ViewGroup list = book.findViewById(R.id.ll_main);
        // The default server data holds three contacts, so the list waits for three rows.
        waitFor(() -> list.getChildCount() == 3);
        assertNotNull(findText(list, "张伟"));
        // what an app's query reaches: FakeVirtualProvider
        Cursor phones = book.getContentResolver().query(FakeVirtualProvider.getFakeAuthor(Uri.parse("content://com.android.contacts/data")),
                new String[]{"data1"}, "mimetype=?", new String[]{"vnd.android.cursor.item/phone_v2"}, "_id");
        // One phone row for each of the three contacts.
        assertEquals(3, phones.getCount());
        phones.moveToFirst();
        assertEquals("13800138000", phones.getString(0));
    }

    @Test
    public void aContactWithoutANameIsListed() throws Exception {
        // serve replaces the server's contacts answer and returns the one before it, which the
        // finally block restores so the next test sees the defaults.
        Object kept = AppTestSupport.serve("contacts", new JSONArray("[{\"m\":\"10010\"}]"));
        try {
            Activity book = open(Robolectric.buildActivity(ConfigActivity.class).setup().get(), R.id.ll_address_book);
            ViewGroup list = book.findViewById(R.id.ll_main);
            // An entry that has only the m field and no name still produces a row.
            waitFor(() -> list.getChildCount() == 1);
        } finally {
            AppTestSupport.serve("contacts", kept);
        }
    }
}
