/*
 * Passes the app's own broadcast actions to the MainActivity it was built with, turning install,
 * download, delete and feedback events into UI updates on that activity. Each action maps to one
 * or two activity calls. Required extras are checked first, so the activity never receives a
 * missing package name or file path.
 */
package com.daldato.zebra.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;

public class HomeReceiver extends BroadcastReceiver
{
    MainActivity activity;

    public HomeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Sent after each queued install; the package name selects which tile runs the
        // install-progress animation.
        if ("com.daldato.zebra.INSTALL_APP_RUN".equals(action)) {
            String packageName = intent.getStringExtra("packageName");
            if (StringUtils.isNotEmpty(packageName)) {
                activity.animateInstallProgress(packageName);
                activity.updateNotifyIcon();
            }
        } else if ("com.daldato.zebra.DELETED_APP".equals(action)) {
            activity.updateNotifyIcon();
        } else if ("com.daldato.zebra.INSTALLED_PACKAGE_REMOVED".equals(action)) {
            activity.updateNotifyIcon();
        } else if ("com.daldato.zebra.DOWNLOAD_FINISHED".equals(action)) {
            String pkg = intent.getStringExtra("pkg");
            String name = intent.getStringExtra("name");
            String file = intent.getStringExtra("file");
            // The display name may be null; only the package and the downloaded file path are
            // required.
            if (pkg != null && file != null) {
                activity.onDownloadFinished(pkg, name, file);
            }
        } else if ("com.daldato.zebra.DOWNLOAD_ERROR".equals(action)) {
            String pkg = intent.getStringExtra("pkg");
            String name = intent.getStringExtra("name");
            if (pkg != null) {
                activity.onDownloadFailed(pkg, name);
            }
        } else if ("com.daldato.zebra.CLOSE_FORCE_PROPUP".equals(action)) {
            // Clears the activity's updating flag when the forced-update popup closes.
            activity.updating = false;
        } else if ("com.daldato.zebra.FEEDBACK_VIEWED".equals(action)) {
            activity.updateRedDot();
        } else if ("com.daldato.zebra.DELETED_PLUGIN".equals(action)) {
            // A removed plugin changes the list itself, so the list is reloaded before the notify
            // icon is updated.
            Logger.error("安装", "DELETED_PLUGIN  " + action);
            activity.reloadAppList();
            activity.updateNotifyIcon();
        }
    }


}
