/*
 * Relays the system's package added, removed and replaced broadcasts as the app's own
 * INSTALLED_PACKAGE_* broadcasts, taking the package name from the intent data.
 */
package com.daldato.zebra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovex.chaos.helper.utils.Logger;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is only logged.
        String action = intent.getAction();
        String pkgName = intent.getDataString(); //包名:package:packageName
        if (pkgName != null && pkgName.startsWith("package:")) {
            // The data string looks like "package:com.example.app", and dropping the 8-character
            // "package:" prefix leaves "com.example.app".
            pkgName = pkgName.substring(8);
        }

        Logger.error("PackagerReceiver", "接收到广播 " + pkgName + "," + action);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Unlike the removed and replaced cases, the added broadcast carries no pkg extra.
            Intent install = new Intent("com.daldato.zebra.INSTALLED_PACKAGE_ADDED");
            context.sendBroadcast(install);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Intent extra = new Intent("com.daldato.zebra.INSTALLED_PACKAGE_REMOVED");
            extra.putExtra("pkg", pkgName);
            context.sendBroadcast(extra);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            Intent extra = new Intent("com.daldato.zebra.INSTALLED_PACKAGE_REPLACED");
            extra.putExtra("pkg", pkgName);
            context.sendBroadcast(extra);
        }
    }
}
