/*
 * A singleton client that forwards package, component, intent-resolution, permission and
 * system-property queries to the remote IPackageManager from ServiceLocator. Most methods catch
 * only RemoteException and return whatever ProcessNameHelper.handleRemoteException gives, cast to
 * the return type. getPackageInfo2 and getInstalledPackages2 return null directly instead. The
 * four system-property getters catch every exception and return the caller's default.
 */
package com.welrovex.chaos.plugin.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.welrovex.chaos.core.ProcessNameHelper;
import com.welrovex.chaos.host.IPackageManager;

import java.util.List;

public class PackageManagerClient {
    private static final PackageManagerClient INSTANCE = new PackageManagerClient();

    public static PackageManagerClient getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so a proxy that ServiceLocator refreshes after a binder death is
     * picked up by the next query.
     */
    public IPackageManager getPackageManager() {
        return ServiceLocator.getService(IPackageManager.class);
    }


    public int checkPermission2(String permName, String pkgName) {

        try {
            return getPackageManager().checkPermission(permName, pkgName);
        } catch (RemoteException e) {

            // The Integer cast unboxes the handler's result into the int return value.
            return (Integer) ProcessNameHelper.handleRemoteException(e);
        }

    }


    public ResolveInfo resolveService2(Intent intent, String resolvedType, int flags) {
        try {
            return getPackageManager().resolveService(intent, resolvedType, flags);
        } catch (RemoteException e) {
            return (ResolveInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }


    public PermissionGroupInfo getPermissionGroupInfo2(String name, int flags) {
        try {
            return getPackageManager().getPermissionGroupInfo(name, flags);
        } catch (RemoteException e) {

            return (PermissionGroupInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public List<ApplicationInfo> getInstalledApplications2(int flags) {
        try {
            // The remote side returns a parceled slice, and only its inner list is handed to the
            // caller.
            return getPackageManager().getInstalledApplications(flags).getList();
        } catch (RemoteException e) {
            return (List) ProcessNameHelper.handleRemoteException(e);
        }
    }


    public PackageInfo getPackageInfo2(String packageName, int flags) {
        try {
            return getPackageManager().getPackageInfo(packageName, flags);
        } catch (RemoteException e) {
            // Returns null on failure without going through the shared exception handler.
            return null;
        }
    }

    public ResolveInfo resolveIntent2(Intent intent, String resolvedType, int flags) {
        try {
            return getPackageManager().resolveIntent(intent, resolvedType, flags);
        } catch (RemoteException e) {
            return (ResolveInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public List<ResolveInfo> queryIntentContentProviders2(Intent intent, String resolvedType, int flags) {
        try {
            return getPackageManager().queryIntentContentProviders(intent, resolvedType, flags);
        } catch (RemoteException e) {
            return (List) ProcessNameHelper.handleRemoteException(e);
        }
    }


    public ActivityInfo getReceiverInfo2(ComponentName className, int flags) {
        try {
            return getPackageManager().getReceiverInfo(className, flags);
        } catch (RemoteException e) {

            return (ActivityInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public List<PackageInfo> getInstalledPackages2(int flags) {
        try {
            // Same slice unwrapping as getInstalledApplications2; on RemoteException the result is
            // null rather than an empty list.
            return getPackageManager().getInstalledPackages(flags).getList();
        } catch (RemoteException e) {

            return null;
        }
    }


    public PermissionInfo getPermissionInfo2(String name, int flags) {
        try {
            return getPackageManager().getPermissionInfo(name, flags);
        } catch (RemoteException e) {

            return (PermissionInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }


    public ActivityInfo getActivityInfo2(ComponentName className, int flags) {
        try {
            return getPackageManager().getActivityInfo(className, flags);
        } catch (RemoteException e) {

            return (ActivityInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }


    public List<ResolveInfo> queryIntentReceivers2(Intent intent, String resolvedType, int flags) {
        try {
            return getPackageManager().queryIntentReceivers(intent, resolvedType, flags);
        } catch (RemoteException e) {

            return (List) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public List<ResolveInfo> queryIntentActivities2(Intent intent, String resolvedType, int flags) {
        try {
            return getPackageManager().queryIntentActivities(intent, resolvedType, flags);
        } catch (RemoteException e) {
            return (List) ProcessNameHelper.handleRemoteException(e);
        }

    }

    public List<ResolveInfo> queryIntentServices2(Intent intent, String resolvedType, int flags) {
        try {
            return getPackageManager().queryIntentServices(intent, resolvedType, flags);
        } catch (RemoteException e) {
            return (List) ProcessNameHelper.handleRemoteException(e);
        }


    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) {
        try {
            return getPackageManager().getApplicationInfo(packageName, flags);
        } catch (RemoteException e) {
            return (ApplicationInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public ProviderInfo resolveContentProvider2(String name, int flags) {
        try {
            long time = System.currentTimeMillis();
            return getPackageManager().resolveContentProvider(name, flags);
        } catch (RemoteException e) {
            return (ProviderInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }


    public ServiceInfo getServiceInfo2(ComponentName className, int flags) {
        try {
            return getPackageManager().getServiceInfo(className, flags);
        } catch (RemoteException e) {
            return (ServiceInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public ProviderInfo getProviderInfo2(ComponentName className, int flags) {
        try {
            return getPackageManager().getProviderInfo(className, flags);
        } catch (RemoteException e) {
            return (ProviderInfo) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public boolean activitySupportsIntent2(ComponentName className, Intent intent, String s) {
        try {
            // The third argument is passed through as it stands.
            return getPackageManager().activitySupportsIntent(className, intent, s);
        } catch (RemoteException e) {
            return (Boolean) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public List<ProviderInfo> queryContentProviders2(String processName, int flags) {
        try {
            // The slice is unwrapped here too, so callers receive a plain List of ProviderInfo.
            return getPackageManager().queryContentProviders(processName, flags).getList();
        } catch (RemoteException e) {
            return (List) ProcessNameHelper.handleRemoteException(e);
        }
    }

    public String[] getPackages2() {
        try {
            return getPackageManager().getPackages();
        } catch (RemoteException e) {
            return (String[]) ProcessNameHelper.handleRemoteException(e);
        }
    }

    /**
     * These four property getters catch every exception, not only RemoteException. After a failure
     * they return the caller's default.
     */
    public String systemPropertiesGet2(String key, String def) {
        try {
            return getPackageManager().systemPropertiesGet(key, def);
        } catch (Exception e) {
            // do nothing.
        }
        // For example, systemPropertiesGet2("k", "d") returns "d" when the service is unreachable
        // or throws.
        return def;
    }

    public int systemPropertiesGetInt2(String key, int def) {
        try {
            return getPackageManager().systemPropertiesGetInt(key, def);
        } catch (Exception e) {
            // do nothing.
        }
        return def;
    }

    public long systemPropertiesGetLong2(String key, long def) {
        try {
            return getPackageManager().systemPropertiesGetLong(key, def);
        } catch (Exception e) {
            // do nothing.
        }
        return def;
    }

    public boolean systemPropertiesGetBoolean2(String key, boolean def) {
        try {
            return getPackageManager().systemPropertiesGetBoolean(key, def);
        } catch (Exception e) {
            // do nothing.
        }
        return def;
    }
}
