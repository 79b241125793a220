/*
 * Keeps a fake SMS database in one SQLite file and answers sms and mms-sms URIs from it. The
 * database opens lazily on first use. match maps a URI to SMS, INBOX or THREAD_ID and throws on
 * anything else, and where turns a message URI into a selection on the sms table. A thread-id
 * query adds the recipient if it is missing and then reads that row back, so the same number
 * always gets the same _id.
 */
package com.welrovex.chaos.plugin.hook.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The fake SMS store, one SQLite file serving both URI families: content://sms (messages;
 * sms/inbox is the received ones) and content://mms-sms/threadID?recipient= (a cursor with the
 * thread _id of that number, created on first request). SmsProviderHook answers from it for both.
 */
public class SmsProvider extends ContentProvider {
    private static final int SMS = 1;
    private static final int INBOX = 2;
    private static final int THREAD_ID = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "inbox", INBOX);
        MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; the helper is never
     * closed here, so every later call reuses it.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(getContext(), "virtual_sms.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The UNIQUE constraint on recipient is what lets the conflict-ignoring insert
                    // skip a number already stored.
                    db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient TEXT UNIQUE)");
                    db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                            + " type INTEGER, read INTEGER, date INTEGER, body TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        // UriMatcher returns NO_MATCH, which is -1, for any URI not registered above.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /**
     * The selection on the sms table for a message URI: the inbox adds type=1.
     */
    private static String where(Uri uri, String selection) {
        switch (match(uri)) {
            case THREAD_ID:
                throw new UnsupportedOperationException("Thread ids are only queried: " + uri);
            case INBOX:
                // For example, selection "read=0" on sms/inbox becomes "(read=0) AND (type=1)",
                // and a null selection becomes just "type=1".
                return DatabaseUtils.concatenateWhere(selection, "type=1");
            default:
                return selection;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (match(uri) == THREAD_ID) {
            // Wrapped in an array because the query below takes its selection arguments that way;
            // a missing parameter gives null.
            String[] recipient = {uri.getQueryParameter("recipient")};
            ContentValues values = new ContentValues();
            values.put("recipient", recipient[0]);
            // With CONFLICT_IGNORE, a repeat request is a no-op: the first request for a number
            // inserts _id 1, and a later one finds that same _id 1.
            db().insertWithOnConflict("threads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            // The caller's selection and sort order are ignored; only the recipient picks the row.
            return db().query("threads", projection, "recipient=?", recipient, null, null, null);
        }
        return db().query("sms", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == THREAD_ID ? "vnd.android-dir/mms-sms" : "vnd.android.cursor.dir/sms";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the bare sms URI accepts inserts; inbox and thread-id URIs refuse them.
        if (match(uri) != SMS) {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        long id = db().insert("sms", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Goes through where, so a thread-id URI throws and an inbox URI touches only rows of type
        // 1.
        return db().delete("sms", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update("sms", values, where(uri, selection), selectionArgs);
    }
}
