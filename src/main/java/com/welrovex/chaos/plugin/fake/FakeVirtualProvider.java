package com.welrovex.chaos.plugin.fake;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.plugin.hook.provider.DefaultProviderHook;
import com.welrovex.chaos.plugin.hook.provider.SmsProviderHook;

import java.lang.reflect.InvocationTargetException;

public class FakeVirtualProvider extends ContentProvider {
    DefaultProviderHook providerHook = null;
    SmsProviderHook mmssmsProviderHook = null;
    SmsProviderHook smsProviderHook = null;

    // Routes a content URI through this provider's authority
    public static Uri getFakeAuthor(Uri uri) {
        if (uri != null) {
            String uriString = uri.toString();
            if (!uriString.startsWith("content://com.welrovex.chaos.plugin.fake.FakeVirtualProvider")) {
                uri = Uri.parse(uriString.replace("content://", "content://com.welrovex.chaos.plugin.fake.FakeVirtualProvider/"));
            }
            Logger.error("FakeVirtualProvider", "getFakeAuthor " + uriString + " -> " + uri.toString());
        }
        return uri;
    }

    // Strips this provider's authority to get back the original URI
    public static Uri getRealAuthor(Uri uri) {
        if (uri == null) {return null;}
        String uriString = uri.toString();
        if (uriString.startsWith("content://com.welrovex.chaos.plugin.fake.FakeVirtualProvider")) {
            uriString = uriString.replace("content://com.welrovex.chaos.plugin.fake.FakeVirtualProvider/", "content://");
            uri = Uri.parse(uriString);
        }
        Logger.error("FakeVirtualProvider", "getRealAuthor -> " + uri.toString());
        return uri;
    }
    
    @Override
    public boolean onCreate() {
        providerHook = new DefaultProviderHook(null);
        mmssmsProviderHook = new SmsProviderHook(null);
        smsProviderHook = new SmsProviderHook(null);
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        try {
        uri = getRealAuthor(uri);
        String uriString = uri.toString();
        if (uriString.startsWith("content://com.android.contacts/")) {
            return providerHook.query(null, uri, projection, selection, selectionArgs, sortOrder);
        }
        else if (uriString.startsWith("content://sms")) {
            return smsProviderHook.query(null, uri, projection, selection, selectionArgs, sortOrder);
        }
        else if (uriString.startsWith("content://mms-sms/")) {
            return mmssmsProviderHook.query(null, uri, projection, selection, selectionArgs, sortOrder);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
