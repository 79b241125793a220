/*
 * Serves the raw_contacts and data tables of a fake contacts store from one SQLite file, mapping
 * each URI straight to a table name. A single instance comes from getInstance. Its database helper
 * is made on the first db() call and dropped by release, so the next call builds a new one. Every
 * operation applies the caller's own selection to the whole table the URI names.
 */
package com.welrovex.chaos.plugin.hook.virtual;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The fake contacts store behind DefaultProviderHook: the raw_contacts and data tables of
 * com.android.contacts in a private SQLite file. One instance is shared by every hook; its
 * database opens on first use and again after release().
 */
public class VirtualProvider extends ContentProvider {
    private static final String AUTHORITY = "com.android.contacts";
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    /**
     * Indexed by match code; slot 0 is unused because the codes start at 1.
     */
    private static final String[] TABLES = {null, "raw_contacts", "data"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(AUTHORITY, "data", DATA);
    }

    private static VirtualProvider instance;

    private SQLiteOpenHelper helper;

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized VirtualProvider getInstance() {
        if (instance == null) {
            instance = new VirtualProvider();
        }
        return instance;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Closes the database; the next call opens it again.
     */
    public synchronized void release() {
        if (helper != null) {
            helper.close();
            // Clearing the field is what makes the next db() call build and open a new helper.
            helper = null;
        }
    }

    /**
     * Locks the same monitor as release, so a close cannot interleave with opening the database.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(getContext(), "virtual_contacts.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // A raw contact row holds only an id; its details live in data rows linked by
                    // raw_contact_id.
                    db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
                    db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                            + " mimetype TEXT, data1 TEXT, data2 TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + (table(uri).equals("data") ? "data" : "raw_contact");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Naming _id as the null-column hack lets an insert with empty values still add a row; -1
        // on failure gives null.
        long id = db().insert(table(uri), "_id", values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(table(uri), values, selection, selectionArgs);
    }
}
