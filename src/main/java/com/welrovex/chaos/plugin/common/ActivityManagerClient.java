/*
 * A singleton client that forwards activity, service, process, broadcast and content-provider
 * requests to the remote IActivityManager, which ServiceLocator looks up again on every call. It
 * also keeps a local map from activity token to ActivityRecord. onActivityCreated2 adds to that
 * map and onActivityDestroyed2 removes from it, while getActivityRecord, sendActivityResult and
 * finishActivityChain read it. Most wrappers catch every Exception, print it and return a neutral
 * value such as -1, null or false. The rest catch only RemoteException and return whatever
 * ProcessNameHelper.handleRemoteException gives, cast to the method's return type.
 */
package com.welrovex.chaos.plugin.common;

import android.app.Activity;
import android.app.IServiceConnection;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.core.ProcessNameHelper;
import com.welrovex.chaos.helper.compat.ActivityResultHelper;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.host.IActivityManager;
import com.welrovex.chaos.parcel.AppTaskInfo;
import com.welrovex.chaos.parcel.PendingResultData;
import com.welrovex.chaos.parcel.VParceledListSlice;
import com.welrovex.chaos.plugin.hook.provider.ProviderHookFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reflect.android.app.ActivityThread;
import reflect.android.content.ContentProviderNative;

public class ActivityManagerClient {
    private static final ActivityManagerClient INSTANCE = new ActivityManagerClient();
    /**
     * Keyed by activity token and guarded by synchronizing on the map itself, because it is
     * touched from whichever threads report activity lifecycle events; 6 is only the initial
     * capacity.
     */
    private final Map<IBinder, ActivityRecord> activityRecords = new HashMap<IBinder, ActivityRecord>(6);

    public static ActivityManagerClient getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached here: each wrapper calls this afresh, so once ServiceLocator drops its cached
     * proxy after a binder death, the next wrapper call gets a newly fetched one.
     */
    public IActivityManager getActivityManager() {
        return ServiceLocator.getService(IActivityManager.class);
    }




    /**
     * 启动chaos内进程的activity
     */
    public int startActivity2(
            Intent intent,
            ActivityInfo info,
            IBinder resultTo,
            Bundle options,
            String resultWho,
            int requestCode) {
        // Stays -1 for a null intent, when no manager can be fetched and when the remote call throws.
        int res = -1;
        if (intent != null) {
            try {
                res = getActivityManager()
                        .startActivity(intent, info, resultTo, options, resultWho, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Only RemoteException is handled here, so a runtime failure, such as a null manager from
     * ServiceLocator, reaches the caller.
     */
    public int startActivities2(Intent[] intent, String[] resolvedType, IBinder token,
                                Bundle options) {
        try {
            return getActivityManager().startActivities(intent, resolvedType, token, options);
        } catch (RemoteException e) {
            return (Integer) ProcessNameHelper.handleRemoteException(e);
        }
    }

    /**
     * Returns -1 without any remote call when ChaosCore cannot resolve the intent; otherwise it
     * starts with no result target, options or resultWho, and request code 0.
     */
    public int resolveAndStartActivity(Intent intent) {
        ActivityInfo info = ChaosCore.getInstance().resolveActivityInfo(intent);
        if (info == null) {
            return -1;
        }
        return startActivity2(intent, info, null, null, null, 0);
    }

    public ActivityRecord onActivityCreated2(
            ComponentName callee,
            ComponentName caller,
            IBinder token,
            ActivityInfo info,
            Intent intent,
            String taskAffinity,
            int launchMode,
            int flags,
            int userId) {
        // The record that is returned is the same object placed in the map, so fields the caller
        // sets on it later are visible through getActivityRecord.
        ActivityRecord record = new ActivityRecord();
        record.info = info;
        synchronized (activityRecords) {
            // Stored before the remote notification, so the local lookup works even if
            // onActivityCreated throws; a second create for the same token replaces the earlier
            // record.
            activityRecords.put(token, record);
        }

        try {
            getActivityManager().onActivityCreated(callee, caller, token, intent, taskAffinity, launchMode, flags, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    public ActivityRecord getActivityRecord(IBinder token) {
        synchronized (activityRecords) {
            // A null token returns null without a lookup, even though HashMap would accept null as
            // a key.
            return token == null ? null : activityRecords.get(token);
        }
    }

    public void onActivityResumed2(Activity activity) {
        // The token is read from the Activity's mToken field through the reflection wrapper rather
        // than passed in by the caller.
        IBinder token = reflect.android.app.Activity.mToken.getValue(activity);
        try {
            getActivityManager().onActivityResumed(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onActivityDestroyed2(IBinder token) {

        synchronized (activityRecords) {
            // Removed before the remote call, so the local record is gone even when
            // onActivityDestroyed fails and false is returned.
            activityRecords.remove(token);
        }

        try {
            return getActivityManager().onActivityDestroyed(token);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public AppTaskInfo getTaskInfo2(int taskId) {
        try {
            return getActivityManager().getTaskInfo(taskId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ComponentName getCallingActivity2(IBinder token) {
        try {
            return getActivityManager().getCallingActivity(token);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getCallingPackage2(IBinder token) {
        try {
            return getActivityManager().getCallingPackage(token);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getPackageForToken2(IBinder token) {
        try {
            return getActivityManager().getPackageForToken(token);
        } catch (RemoteException e) {
            return (String) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public ComponentName getActivityClassForToken2(IBinder token) {
        try {
            return getActivityManager().getActivityClassForToken(token);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ComponentName startService2(IInterface caller, Intent service,
                                       String resolvedType) {
        try {
            // The caller interface is reduced to its binder for the remote call, and a null caller
            // stays null.
            return getActivityManager().startService(caller != null ? caller.asBinder() : null, service, resolvedType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int stopService2(IInterface caller, Intent service,
                            String resolvedType) {
        try {
            // Returns -1 on any failure, the same sentinel that bindService2 uses.
            return getActivityManager().stopService(caller != null ? caller.asBinder() : null, service, resolvedType);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean stopServiceToken2(ComponentName className, IBinder token,
                                     int startId) {
        try {
            return getActivityManager().stopServiceToken(className, token, startId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setServiceForeground2(ComponentName className, IBinder token,
                                      int id, Notification notification, boolean keepNotification) {
        try {
            getActivityManager().setServiceForeground(className, token, id, notification, keepNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int bindService2(IBinder caller, IBinder token, Intent service,
                            String resolvedType, IServiceConnection connection, int flags) {
        try {
            return getActivityManager().bindService(caller, token, service, resolvedType, connection, flags);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns false both when the remote side reports false and when the call throws, so callers
     * cannot tell the two cases apart.
     */
    public boolean unbindService2(IServiceConnection connection) {
        try {
            return getActivityManager().unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void unbindFinished2(IBinder token, Intent service, boolean doRebind) {
        try {
            getActivityManager().unbindFinished(token, service, doRebind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void serviceDoneExecuting2(IBinder token, int type, int startId, int res) {
        try {
            getActivityManager().serviceDoneExecuting(token, type, startId, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IBinder peekService2(Intent service, String resolvedType) {
        try {
            return getActivityManager().peekService(service, resolvedType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void publishService2(IBinder token, Intent intent, IBinder service) {
        try {
            // Elapsed milliseconds are logged at error level after every successful publish; if
            // publishService throws, the log line is skipped.
            long time = System.currentTimeMillis();
            getActivityManager().publishService(token, intent, service);
            Logger.error("优化", "publishService 耗时 " + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VParceledListSlice getServices2(int maxNum, int flags) {
        try {
            return getActivityManager().getServices(maxNum, flags);
        } catch (RemoteException e) {
            return (VParceledListSlice) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public void processRestarted2(String appProcessName, String pkgName) {
        try {
            getActivityManager().processRestarted(appProcessName, pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppProcessName2(int pid) {
        try {
            return getActivityManager().getAppProcessName(pid);
        } catch (RemoteException e) {
            return (String) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public void killApplicationProcess2(String appProcessName) {
        try {
            getActivityManager().killApplicationProcess(appProcessName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void killAppByPkg2(String pkg) {
        try {
            getActivityManager().killAppByPkg(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appDoneExecuting2() {
        try {
            getActivityManager().appDoneExecuting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getProcessPkgList2(int pid) {
        try {
            return getActivityManager().getProcessPkgList(pid);
        } catch (RemoteException e) {
            return (List) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public boolean isAppPid2(int pid) {
        try {
            return getActivityManager().isAppPid(pid);
        } catch (RemoteException e) {
            return (Boolean) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public int getUidByPid2(int pid) {
        try {
            return getActivityManager().getUidByPid(pid);
        } catch (RemoteException e) {
            return (Integer) ProcessNameHelper.handleRemoteException(e);
        }
    }

    /**
     * Does nothing unless a record exists and its activity has been set. Otherwise it asks the
     * process's ActivityThread to deliver a result with code 0 (Activity.RESULT_CANCELED) and null
     * data for the given token, who and requestCode.
     */
    public void sendActivityResult(IBinder token, String who, int requestCode) {
        ActivityRecord record = getActivityRecord(token);
        if (record != null && record.activity != null) {
            Object mainThread = ChaosCore.getActivityThread();
            ActivityThread.sendActivityResult.invoke(mainThread, token, who, requestCode, 0, null);
        }

    }

    /**
     * RemoteException from acquiring propagates to the caller. The raw provider binder is wrapped
     * into its client interface by ContentProviderNative.asInterface, and that in the provider hook
     * for its authority.
     */
    public IInterface getContentProviderClient(ProviderInfo providerInfo) throws RemoteException {
        IBinder binder = getActivityManager().acquireProviderClient(providerInfo);
        return ProviderHookFactory.hook(providerInfo.authority, providerInfo.packageName, ContentProviderNative.asInterface.invoke(binder));
    }

    /**
     * Unlike most wrappers, this one lets RemoteException propagate to the caller.
     */
    public void addPendingIntent2(IBinder receiver, String who) throws RemoteException {
        getActivityManager().addPendingIntent(receiver, who);
    }


    /**
     * Walks mParent links up to the top-most activity. If that activity is not yet finished, it
     * sends that activity's mResultCode and mResultData under the token that was passed in, then
     * marks it finished. For example, for child C inside parent P, P's result is sent with C's
     * token. Setting mFinished afterwards stops a repeat call from sending the result twice.
     */
    public void finishActivityChain(IBinder activityToken) {
        ActivityRecord record = getActivityRecord(activityToken);
        if (record != null) {
            Activity activity = record.activity;
            Activity parent;

            // walk up to the top-most parent activity
            do {
                parent = reflect.android.app.Activity.mParent.getValue(activity);
                if (parent == null) {
                    break;
                }

                activity = parent;
            }
            while (true);

            if (!reflect.android.app.Activity.mFinished.getValue(activity)) {
                ActivityResultHelper.sendResult(activityToken, reflect.android.app.Activity.mResultCode.getValue(activity), reflect.android.app.Activity.mResultData.getValue(activity));
                reflect.android.app.Activity.mFinished.setValue(activity, true);
            }
        }
    }

    /**
     * Only RemoteException is caught, so the Integer cast unboxes whatever the exception handler
     * returns.
     */
    public int initProcess2(String processName, String pkgName) {
        try {
            return getActivityManager().initProcess(processName, pkgName);
        } catch (RemoteException e) {
            return (Integer) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public boolean isVAServiceToken2(IBinder token) {
        try {
            return getActivityManager().isVAServiceToken(token);
        } catch (RemoteException e) {
            return (Boolean) ProcessNameHelper.handleRemoteException(e);
        }
    }

    /**
     * The handler's return value is ignored because there is no result to give back.
     */
    public void broadcastFinish2(PendingResultData res) {
        try {
            getActivityManager().broadcastFinish(res);
        } catch (RemoteException e) {
            ProcessNameHelper.handleRemoteException(e);
        }
    }

    public String getPackageForIntentSender2(IBinder token) {
        try {
            return getActivityManager().getPackageForIntentSender(token);
        } catch (RemoteException e) {
            return (String) ProcessNameHelper.handleRemoteException(e);
        }
    }
}
