/*
 * Asks the ActivityManager about running processes and about this app's own tasks.
 */
package com.daldato.zebra.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppProcessUtils {
    /**
     * Compares whole process names, so only a process named exactly packageName counts, not one
     * with a ":suffix"; a null list from the system gives false.
     */
    public static boolean isAppProcessAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the activity is the base or the top of one of this app's tasks. */
    public static boolean isActivityInTask(Context context, Class<?> activityClass) {
        // getAppTasks lists only the calling app's tasks; only the base and top activities are
        // checked, compared by full class name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && activityClass.getName().equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && activityClass.getName().equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
