package com.welrovex.chaos.plugin.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.hook.provider.DefaultProviderHook;
import com.welrovex.chaos.plugin.hook.provider.MmsProviderHook;
import com.welrovex.chaos.plugin.hook.provider.SmsProviderHook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the settings screens store through the provider hooks is what an app's query through
 * FakeVirtualProvider returns.
 */
// TODO make these calls through AddressBookVirtualActivity and SmsVirtualActivity once they are on main
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TEMP
public class FakeVirtualProviderTest {
    private FakeVirtualProvider provider;

    @Before
    public void setUp() {
        ChaosCore.getInstance().startup(RuntimeEnvironment.getApplication()); // TEMP: the app's Application does this
        provider = Robolectric.setupContentProvider(FakeVirtualProvider.class);
    }

    private Cursor query(String uri, String[] projection, String selection, String... args) {
        return provider.query(FakeVirtualProvider.getFakeAuthor(Uri.parse(uri)), projection, selection, args, "_id");
    }

    // AddressBookVirtualActivity.clearContacts and insertContact
    @Test
    public void contactsStoredByTheAddressBookAreQueried() {
        DefaultProviderHook hook = new DefaultProviderHook(null);
        Uri data = Uri.parse("content://com.android.contacts/data");
        hook.prepare();
        hook.delete(null, data, null, null);
        hook.prepare();
        ContentValues values = new ContentValues();
        Uri rawContactUri = hook.insert(null, Uri.parse("content://com.android.contacts/raw_contacts"), values);
        long raw = ContentUris.parseId(rawContactUri);
        values.put("raw_contact_id", raw);
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data2", "张三");
        hook.insert(null, data, values);
        values.clear();
        values.put("raw_contact_id", raw);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", "2");
        values.put("data1", "13800000000");
        hook.insert(null, data, values);

        Cursor c = query("content://com.android.contacts/data", new String[]{"raw_contact_id", "data1", "data2"},
                "mimetype=?", "vnd.android.cursor.item/phone_v2");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(raw, c.getLong(0));
        assertEquals("13800000000", c.getString(1));
        c.close();
    }

    // SmsVirtualActivity.deleteSms and insertSms
    private void insertSms(SmsProviderHook queryHook, MmsProviderHook insertHook, String phoneNum, String content) {
        Cursor csr = queryHook.query(null, Uri.parse("content://mms-sms/threadID?recipient=" + phoneNum), new String[]{"_id"}, null, null, null);
        Long threadId = csr.moveToFirst() ? csr.getLong(0) : null;
        csr.close();
        ContentValues cv = new ContentValues();
        cv.put("address", phoneNum);
        cv.put("type", 1);
        cv.put("read", 1);
        cv.put("date", 1522381388946L);
        cv.put("body", content);
        cv.put("thread_id", threadId);
        insertHook.insert(null, Uri.parse("content://sms"), cv);
    }

    @Test
    public void messagesStoredBySmsScreenAreQueriedOneThreadPerNumber() {
        MmsProviderHook insertHook = new MmsProviderHook(null);
        SmsProviderHook queryHook = new SmsProviderHook(null);
        insertHook.delete(null, Uri.parse("content://sms"), null, null);
        insertSms(queryHook, insertHook, "12315", "a");
        insertSms(queryHook, insertHook, "10086", "b");
        insertSms(queryHook, insertHook, "12315", "c");

        Cursor c = query("content://sms", new String[]{"body", "thread_id"}, "address=?", "12315");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("a", c.getString(0));
        long thread = c.getLong(1);
        c.moveToNext();
        assertEquals(thread, c.getLong(1));
        c.close();
        c = query("content://sms/inbox", new String[]{"thread_id"}, "address=?", "10086");
        c.moveToFirst();
        assertNotEquals(thread, c.getLong(0));
        c.close();
    }
}
