/*
 * Builds the engine's file locations from two roots. One is a folder on external storage, holding
 * a folder per package with that package's Android/data path inside it. The other is a virtual
 * folder in the host's data dir, with app and data subfolders per package. Every call builds a new
 * File and creates nothing on disk.
 */
package com.welrovex.chaos.env;

import android.os.Environment;

import com.welrovex.chaos.core.ChaosCore;

import java.io.File;

/**
 * Where the engine keeps things. The virtual sdcard (zebra_sdcard on the external storage) is the
 * storage root the installed apps see, with one folder per app; installed APKs and app data live
 * under the host's data dir in "virtual".
 */
public class StoragePaths {

    public static File getStorageRoot() {
        return new File(Environment.getExternalStorageDirectory(), "zebra_sdcard");
    }

    public static File getPluginStorageDir(String pkg) {
        return new File(getStorageRoot(), pkg);
    }

    public static String getSdcardDir(String pkg) {
        return getPluginStorageDir(pkg).getAbsolutePath();
    }

    public static File getVirtualDir() {
        // Requires ChaosCore to hold its context already, since dataDir is read from the host's
        // own ApplicationInfo on each call.
        return new File(ChaosCore.getInstance().getContext().getApplicationInfo().dataDir, "virtual");
    }

    public static File getPackageInstallDir(String pkg) {
        return new File(getVirtualDir(), "app/" + pkg);
    }

    public static File getPackageDataDir(String pkg) {
        return new File(getVirtualDir(), "data/" + pkg);
    }

    public static File getPackageExternalDataDir(String pkg) {
        // For package p this gives <external storage>/zebra_sdcard/p/Android/data/p, the usual
        // per-app external data layout placed inside the app's own folder.
        return new File(getPluginStorageDir(pkg), "Android/data/" + pkg);
    }
}
