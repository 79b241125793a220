package com.welrovex.chaos.plugin.hook.virtual;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TEMP
public class VirtualProviderTest {

    @Test
    public void rawContactIdKeysDataRows() {
        VirtualProvider provider = VirtualProvider.getInstance();
        provider.release();
        provider.attachInfo(RuntimeEnvironment.getApplication(), null);
        Uri raw = provider.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues());
        assertEquals("content://com.android.contacts/raw_contacts/1", raw.toString());
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", ContentUris.parseId(raw));
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data1", "12315");
        Uri data = Uri.parse("content://com.android.contacts/data");
        provider.insert(data, values);
        Cursor c = provider.query(data, new String[]{"raw_contact_id", "data1"}, "mimetype=?", new String[]{"vnd.android.cursor.item/phone_v2"}, null);
        c.moveToFirst();
        assertEquals(1, c.getLong(0));
        assertEquals("12315", c.getString(1));
        c.close();
        assertEquals(1, provider.delete(data, null, null));
    }
}
