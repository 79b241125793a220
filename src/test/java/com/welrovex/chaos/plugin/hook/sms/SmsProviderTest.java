package com.welrovex.chaos.plugin.hook.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TEMP
public class SmsProviderTest {

    private long threadId(SmsProvider provider, String number) {
        Cursor c = provider.query(Uri.parse("content://mms-sms/threadID?recipient=" + number), new String[]{"_id"}, null, null, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void sameNumberSameThreadAndMessagesShared() {
        SmsProvider threads = Robolectric.setupContentProvider(SmsProvider.class);
        MmsSmsProvider messages = Robolectric.setupContentProvider(MmsSmsProvider.class);
        long a = threadId(threads, "12315");
        assertEquals(a, threadId(threads, "12315"));
        assertNotEquals(a, threadId(threads, "10086"));

        ContentValues cv = new ContentValues();
        cv.put("address", "12315");
        cv.put("type", 1);
        cv.put("body", "hi");
        cv.put("thread_id", a);
        Uri sms = Uri.parse("content://sms");
        assertEquals("content://sms/1", messages.insert(sms, cv).toString());
        Cursor c = threads.query(Uri.parse("content://sms/inbox"), new String[]{"body", "thread_id"}, null, null, null);
        c.moveToFirst();
        assertEquals("hi", c.getString(0));
        assertEquals(a, c.getLong(1));
        c.close();
        assertEquals(1, messages.delete(sms, null, null));
    }
}
