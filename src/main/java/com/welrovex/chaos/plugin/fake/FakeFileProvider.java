/*
 * Maps URIs between their real form and forms routed through this provider. getFakeAuthor rewrites
 * outgoing URIs: media store URIs pass through unchanged, external-storage file URIs are moved
 * under a per-plugin directory and a media scan is broadcast, and any other URI is placed under
 * this provider's own authority. getRealAuthor undoes that authority prefix. Every provider
 * operation then maps the incoming URI back and forwards it through the host context's
 * ContentResolver.
 */
package com.welrovex.chaos.plugin.fake;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.ReflectionHelper;
import com.welrovex.chaos.plugin.PluginServiceImpl;

public class FakeFileProvider extends FileProvider {
	
	static String selfAuthor = "content://" + ChaosCore.getInstance().getPackageName() + ".plugin.fake.FakeFileProvider";
	
	public static Uri getFakeAuthor(Uri uri) {
		if (uri == null) {
			return uri;
		}
		
		String url = uri.toString();
		if (url.startsWith("content://media/")) {
			// media store URIs are passed through unchanged
		} else if (url.startsWith("file:///storage/emulated/0/")) {
			String pkg = PluginServiceImpl.getInstance().pluginPkgName;
			if (pkg != null && !url.startsWith("file:///storage/emulated/0/zebra_sdcard/" + pkg + "/")) {
				uri = Uri.parse(url.replace("file:///storage/emulated/0/", "file:///storage/emulated/0/zebra_sdcard/" + pkg + "/"));
				
				// A scan broadcast is sent only when a rewrite happened, and it carries the
				// rewritten path.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(uri);
				ChaosCore.getInstance().getContext().sendBroadcast(intent);
			}
		} else if (!url.startsWith(selfAuthor)) {
			uri = Uri.parse(url.replace("content://", selfAuthor + "/"));
		}
		Logger.error("FakeFileProvider", "getFakeAuthor " + url + " -> " + uri.toString());
		
		return uri;
	}
	
	public static Uri getRealAuthor(Uri uri) {
		if (uri == null) {
			return null;
		}
		
		String url = uri.toString();
		// Only URIs under selfAuthor are changed. Any other URI is returned as given.
		if (url.startsWith(selfAuthor)) {
			url = url.replace(selfAuthor + "/", "content://");
			uri = Uri.parse(url);
		}
		Logger.error("FakeFileProvider", "getRealAuthor -> " + uri.toString());
		
		return uri;
	}
	
    /**
     * Each data method maps the URI back with getRealAuthor and forwards the call to the host
     * context's resolver, so the real target provider answers it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
    	return getContext().getContentResolver().query(getRealAuthor(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
    	return getContext().getContentResolver().getType(getRealAuthor(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	return getContext().getContentResolver().insert(getRealAuthor(uri), values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	return getContext().getContentResolver().delete(getRealAuthor(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
    	return getContext().getContentResolver().update(getRealAuthor(uri), values, selection, selectionArgs);
    }

	@Nullable
	@Override
	public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) {

		ContentResolver contentResolver = getContext().getContentResolver();

		uri = getRealAuthor(uri);

		// The client is obtained by reflection on the ContentResolver using the mapped uri. The
		// finally block releases it even when openAssetFile throws.
		Object provider = ReflectionHelper.forObject(contentResolver)
				.invoke("acquireUnstableContentProviderClient", new Object[] {uri}).get();

		try {
			return ReflectionHelper.forObject(provider)
					.invoke("openAssetFile", new Object[] {uri, mode, signal}).get();
		} finally {
			if (provider != null) {
				ReflectionHelper.forObject(provider).invoke("release");
			}
		}

	}

	@Nullable
	@Override
	public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) {

		ContentResolver contentResolver = getContext().getContentResolver();

		uri = getRealAuthor(uri);

		Object provider = ReflectionHelper.forObject(contentResolver)
				.invoke("acquireUnstableContentProviderClient", new Object[] {uri}).get();

		try {
			return ReflectionHelper.forObject(provider)
					.invoke("openAssetFile", new Object[] {uri, mode}).get();
		} finally {
			if (provider != null) {
				ReflectionHelper.forObject(provider).invoke("release");
			}
		}

	}
}
