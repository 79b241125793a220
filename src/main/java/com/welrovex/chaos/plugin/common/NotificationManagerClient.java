/*
 * A singleton client for notification handling. shouldPostNotification decides locally: the host
 * package's notifications always pass, and any other package is judged by
 * LocalNotificationManager. The other methods forward id and tag mapping, per-package enable
 * flags, additions and cancellations to the remote INotificationManager from ServiceLocator. On
 * RemoteException each getter falls back to its input or to true.
 */
package com.welrovex.chaos.plugin.common;

import android.app.Notification;
import android.os.RemoteException;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.host.INotificationManager;
import com.welrovex.chaos.host.notification.LocalNotificationManager;

public class NotificationManagerClient {
    private static final NotificationManagerClient INSTANCE = new NotificationManagerClient();
    /**
     * Captured once when the singleton is built and reused for every shouldPostNotification call.
     */
    private final LocalNotificationManager localNotificationManager;

    private NotificationManagerClient() {
        this.localNotificationManager = LocalNotificationManager.getInstance();
    }

    public static NotificationManagerClient getInstance() {
        return INSTANCE;
    }

    public INotificationManager getNotificationManager() {

        return ServiceLocator.getService(INotificationManager.class);

    }

    /**
     * 判断是否应该发送当前通知
     * 宿主包的通知都发送，
     * 其他包的通知需要判断一下
     *
     * @return 是否应该发送当前通知
     */
    public boolean shouldPostNotification(int id, Notification notification, String pkg) {

        // The comparison is made on the host name, so a null pkg does not throw; it falls through
        // to the local manager.
        if(ChaosCore.getInstance().getPackageName().equals(pkg)){
            // 宿主包的通知应该显示
            return true;
        }

        return localNotificationManager.shouldPostNotification(id, notification, pkg);
    }


    /**
     * On RemoteException the original id is returned unchanged, so the notification keeps the id
     * it was posted with.
     */
    public int dealNotificationId2(int id, String pkg, String tag) {
        try {
            return getNotificationManager().dealNotificationId(id, pkg, tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Mirrors dealNotificationId2: on failure the caller's tag comes back unchanged.
     */
    public String dealNotificationTag2(int id, String pkg, String tag) {
        try {
            return getNotificationManager().dealNotificationTag(id, pkg, tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Defaults to enabled when the remote query fails, so notifications are not suppressed by a
     * lost connection.
     */
    public boolean areNotificationsEnabledForPackage2(String pkg) {
        try {
            return getNotificationManager().areNotificationsEnabledForPackage(pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setNotificationsEnabledForPackage2(String pkg, boolean enable) {
        try {
            getNotificationManager().setNotificationsEnabledForPackage(pkg, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addNotification2(int id, String pkg, String tag) {
        try {
            getNotificationManager().addNotification(id, pkg, tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void cancelAllNotifications(String pkg) {
        try {
            getNotificationManager().cancelAllNotification(pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
