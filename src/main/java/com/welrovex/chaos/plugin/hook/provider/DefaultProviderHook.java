/*
 * Serves content-provider calls locally instead of through the wrapped binder. The constructor
 * prepares a VirtualProvider. Then call, insert, query, getType, delete, update, openFile and
 * openAssetFile each pass their arguments, minus the HookParam, straight to it and return its
 * result. bulkInsert and beforeInvoke keep BaseHook's handling. The provider must have its context
 * set before onCreate runs, and the constructor does these in that order.
 */
package com.welrovex.chaos.plugin.hook.provider;

import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.hook.virtual.VirtualProvider;
import com.welrovex.chaos.plugin.hook.base.HookParam;

import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflect.android.content.ContentProvider;

public class DefaultProviderHook extends BaseHook {

    /**
     * Taken from VirtualProvider.getInstance() rather than constructed, so hooks share whatever
     * instance that returns; each new hook sets its context and calls onCreate on it again.
     */
    private VirtualProvider provider = VirtualProvider.getInstance();

    public DefaultProviderHook(IInterface base) {
        super(base);
        // Fills the provider's mContext field by reflection with the host context before onCreate,
        // so getContext() inside onCreate and later calls sees the host context.
        ContentProvider.mContext.setValue(provider, ChaosCore.getInstance().getContext());
        provider.onCreate();
    }

    @Override
    public Bundle call(HookParam param, String method, String arg, Bundle extras) {
        return provider.call(method, arg, extras);
    }

    public void release() {
        provider.release();
    }

    @Override
    public Uri insert(HookParam param, Uri url, ContentValues values) {
        return provider.insert(url, values);
    }

    @Override
    public Cursor query(HookParam param, Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return provider.query(url, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(HookParam hookParam, Uri url) {
        return provider.getType(url);
    }

    @Override
    public int bulkInsert(HookParam param, Uri url, ContentValues[] values) throws InvocationTargetException {

        return super.bulkInsert(param, url, values);
    }

    @Override
    public int delete(HookParam param, Uri url, String selection, String[] selectionArgs) {
        return provider.delete(url, selection, selectionArgs);
    }

    @Override
    public int update(HookParam param, Uri url, ContentValues values, String selection, String[] selectionArgs) {
        return provider.update(url, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(HookParam param, Uri url, String mode) {
        // A missing file is printed and turned into a null return, so callers receive null rather
        // than FileNotFoundException; openAssetFile below does the same.
        try {
            return provider.openFile(url, mode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(HookParam param, Uri url, String mode) {
        try {
            return provider.openAssetFile(url, mode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void beforeInvoke(Method method, Object... args) {
        super.beforeInvoke(method, args);
    }
}
