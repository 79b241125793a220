package com.welrovex.chaos.plugin.hook.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.IContentProvider;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.zebra.entity.AddressBookAccessHistory;
import com.daldato.zebra.sqlite.dao.AddressBookAccessHistoryManager;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.fake.FakeVirtualProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TEMP
public class ProviderUriHookTest {

    @Test
    public void contactsQueryIsRecordedForTheQueryingApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChaosCore.getInstance().startup(app); // TEMP: the app's Application does this
        ChaosCore.getInstance().bootstrapServices();
        PluginServiceImpl.getInstance().pluginPkgName = "com.example.reader";
        FakeVirtualProvider fake = Robolectric.setupContentProvider(FakeVirtualProvider.class);
        IContentProvider contacts = (IContentProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IContentProvider.class}, new ProviderUriHook(fake.getIContentProvider()));

        Cursor c = contacts.query(app.getAttributionSource(), Uri.parse("content://com.android.contacts/data"),
                new String[]{"data1"}, null, null);
        c.close();

        List<AddressBookAccessHistory> rows = new AddressBookAccessHistoryManager(app).getAll();
        assertEquals(1, rows.size());
        assertEquals("com.example.reader", rows.get(0).getPkg());
    }
}
