/*
 * Small bundle helpers: one sets the class loader used to unparcel a bundle, and the others read
 * and write a binder under a key.
 */
package com.welrovex.chaos.helper.compat;

import android.os.Bundle;
import android.os.IBinder;

import com.welrovex.chaos.plugin.PluginServiceImpl;

/**
 * Binder values in bundles, and saved state read with the class loader of the app running in this
 * process.
 */
public class BundleHelper {

    public static void prepareBundle(Bundle bundle) {
        // Must run after PluginServiceImpl has its current application set. The loader lets that
        // app's own Parcelable classes be rebuilt when the bundle is read.
        bundle.setClassLoader(PluginServiceImpl.getInstance().getCurrentApplication().getClassLoader());
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        // A null bundle yields null instead of throwing; putBinder has no such check and needs a
        // bundle.
        return bundle == null ? null : bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
