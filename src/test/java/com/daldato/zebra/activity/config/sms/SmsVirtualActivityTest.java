/*
 * Opens the message screen from the config screen and checks that messages fetched from the test
 * server are listed and can be read through an sms query routed by FakeVirtualProvider. A message
 * inserted later for an existing number must join that number's thread. The second test swaps the
 * server's messages for one without a sender name and restores the old answer in finally.
 */
package com.daldato.zebra.activity.config.sms;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmsVirtualActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void virtualMessagesFillTheEngineProviderAndAreListed() throws Exception {
        // The message screen is reached by tapping its entry on the config screen.
        Activity sms = open(Robolectric.buildActivity(ConfigActivity.class).setup().get(), R.id.ll_sms);
        ViewGroup list = sms.findViewById(R.id.ll_main);
        // The default server data holds three messages.
        waitFor(() -> list.getChildCount() == 3);
        assertNotNull(findText(list, "晚上七点老地方见。"));
        // a second message from the first number joins its thread; read as an app reads it
        ((SmsVirtualActivity) sms).insertSms("10086", "再见", 1717996500000L);
        // Ordering by _id returns the rows in insertion order, so the new message is last.
        Cursor inbox = sms.getContentResolver().query(FakeVirtualProvider.getFakeAuthor(Uri.parse("content://sms")),
                new String[]{"body", "thread_id"}, null, null, "_id");
        // Three fetched messages plus the one inserted give four rows.
        assertEquals(4, inbox.getCount());
        inbox.moveToFirst();
        // The thread id of the first row is kept for the comparisons below.
        long thread = inbox.getLong(1);
        inbox.moveToNext();
        assertEquals("晚上七点老地方见。", inbox.getString(0));
        // The second message comes from another number, so it sits in a different thread.
        assertNotEquals(thread, inbox.getLong(1));
        inbox.moveToLast();
        // The inserted message shares the thread id of the first row.
        assertEquals(thread, inbox.getLong(1));
    }

    @Test
    public void aMessageWithoutASenderNameIsListed() throws Exception {
        // The n field is empty, so the message has no sender name.
        Object kept = AppTestSupport.serve("messages", new JSONArray("[{\"n\":\"\",\"m\":\"10010\",\"t\":\"流量提醒\",\"c\":1717996400000}]"));
        try {
            Activity sms = open(Robolectric.buildActivity(ConfigActivity.class).setup().get(), R.id.ll_sms);
            ViewGroup list = sms.findViewById(R.id.ll_main);
            // Even without a name the message gets a row.
            waitFor(() -> list.getChildCount() == 1);
            assertNotNull(findText(list, "流量提醒"));
        } finally {
            AppTestSupport.serve("messages", kept);
        }
    }
}
