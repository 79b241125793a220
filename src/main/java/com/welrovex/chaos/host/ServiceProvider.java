/*
 * Hands the host's service binders to other processes through a content provider's call method.
 * The query, insert, update, delete and getType entry points return null or zero and do nothing.
 */
package com.welrovex.chaos.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.host.interfaces.IServiceFetcher;

/**
 * The host's door for other processes (authority chaos.service.ServiceProvider): "C" answers with
 * the fetcher of the host's service binders, "startup" starts the services.
 */
public class ServiceProvider extends ContentProvider {
    /**
     * There is one fetcher per provider instance. Its getService runs on a binder thread of this
     * process and answers with whatever BinderRegistry holds under the requested name.
     */
    private final IServiceFetcher.Stub fetcher = new IServiceFetcher.Stub() {
        @Override
        public IBinder getService(String name) {
            return BinderRegistry.getBinder(name);
        }
    };

    @Override
    public boolean onCreate() {
        // Returns true so the provider counts as loaded; no setup happens here.
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The fetcher travels as a binder inside the bundle, so the caller can keep it and request
        // services later without going through the provider again.
        if ("C".equals(method)) {
            Bundle result = new Bundle();
            BundleHelper.putBinder(result, ChaosConstants.KEY_BINDER, fetcher);
            return result;
        }
        // After starting the services, this branch returns null to the caller, as does any
        // unrecognised method name.
        if ("startup".equals(method)) {
            ChaosCore.getInstance().bootstrapServices();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
