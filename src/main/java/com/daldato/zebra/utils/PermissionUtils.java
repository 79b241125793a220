/*
 * Checks a runtime permission and opens this app's system settings page, where the user can grant
 * one by hand.
 */
package com.daldato.zebra.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /** 1 when the permission is missing, else 0. */
    public static int checkPermission(Activity activity, int requestCode, String permission) {
        // Returning 1 or 0 lets the results of several checks be summed into a count of missing
        // permissions.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    public static void openPermissionSettings(Activity activity) {
        // The package: URI picks this app's details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
