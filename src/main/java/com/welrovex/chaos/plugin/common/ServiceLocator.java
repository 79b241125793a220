/*
 * Locates remote service interfaces by their simple class name. In the host server process,
 * getService takes the binder from BinderRegistry. In other processes, it asks a fetcher binder,
 * which it gets through a provider call with method "C", and caches each proxy. All the static
 * state is shared: serviceFetcher, the serviceReady flag and the proxy cache. One death recipient
 * is linked to the fetcher and to every fetched service binder. When it fires, it clears all
 * three, so the next getService call fetches the fetcher and the service again.
 */
package com.welrovex.chaos.plugin.common;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.host.BinderRegistry;
import com.welrovex.chaos.host.interfaces.IServiceFetcher;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {
    public static String PROVIDER_AUTHORITY = "chaos.service.ServiceProvider";
    /**
     * Volatile because getFetcher and getService read it without a lock; false forces a refetch on
     * the next lookup.
     */
    public static volatile boolean serviceReady = false;

    /**
     * Keyed by the interface's simple class name, such as "IActivityManager", and cleared as a
     * whole when any linked binder dies.
     */
    private static final Map<String, Object> serviceCache = Collections.synchronizedMap(new HashMap<String, Object>(5));
    private static IBinder fetcherBinder;


    /**
     * Shared by the fetcher binder and each service binder, so the death of any one of them drops
     * every cached proxy.
     */
    static IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.d("测试", "ContentProvider service binderDied");
            serviceFetcher = null;
            serviceReady = false;
            serviceCache.clear();
        }
    };


    /**
     * Checked again under the class lock so that concurrent callers make only one provider call.
     * If the call returns null, the old fetcher value is returned and serviceReady stays false, so
     * the next call tries again. A fetcher binder that is already dead when linked is returned
     * with serviceReady false too, as no death notice will come for it.
     */
    private static IServiceFetcher getFetcher() {
        if (serviceFetcher == null || !serviceReady) {

            synchronized (ServiceLocator.class) {
                if (serviceFetcher == null || !serviceReady) {
                    Context context = ChaosCore.getInstance().getContext();
                    // Method "C" returns a Bundle holding the fetcher binder under
                    // ChaosConstants.KEY_BINDER; a null Bundle leaves all state unchanged.
                    Bundle bundle = new ProviderCaller.CallBuilder(context, PROVIDER_AUTHORITY)
                            .setMethod("C")
                            .call();

                    // 与分身服务建立连接
                    if (bundle != null) {
                        fetcherBinder = BundleHelper.getBinder(bundle, ChaosConstants.KEY_BINDER);
                        boolean linked = linkToDeathRecipient(fetcherBinder);
                        serviceFetcher = IServiceFetcher.Stub.asInterface(fetcherBinder);
                        serviceReady = linked;
                    }
                }
            }
        }
        return serviceFetcher;
    }
    /**
     * Sends the "startup" call to the same provider and discards the result.
     */
    public static void notifyStartup(){

        Context context = ChaosCore.getInstance().getContext();
        new ProviderCaller.CallBuilder(context, PROVIDER_AUTHORITY)
                .setMethod("startup")
                .call();
    }

    private static boolean linkToDeathRecipient(IBinder binder) {
        try {
            binder.linkToDeath(deathRecipient, 0);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取对应名称的binder对象
     */
    private static IBinder fetchService(String name) {
        // Returns null when no fetcher can be obtained or when the getService call throws
        // RemoteException.
        IServiceFetcher fetcher = getFetcher();

        if (fetcher != null) {
            IBinder binder = null;
            try {
                binder = fetcher.getService(name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return binder;
        }

        return null;
    }

    /**
     * Written by getFetcher under the class lock, and cleared by the death recipient.
     */
    private static IServiceFetcher serviceFetcher;

    /**
     * 获取对应service对象
     *
     * @param service service类
     */
    public static <T> T getService(Class<T> service) {
        // The simple name serves as the service key both in BinderRegistry and in the remote
        // fetcher.
        String serviceName = service.getSimpleName();

        T t = null;
        try {
            // In the host server process, the binder comes from the local registry on every call,
            // with no caching and no death link.
            if (ChaosCore.getInstance().isHostServerProcess()) {
                IBinder binder = BinderRegistry.getBinder(serviceName);
                Class<?> stubClass = Class.forName(service.getName() + "$Stub");
                Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface", IBinder.class);
                t = (T) asInterfaceMethod.invoke(null, binder);
            } else {
                t = (T) serviceCache.get(serviceName);
                // A cached proxy is reused only while serviceReady is true. After a binder death
                // the cache is empty and serviceReady is false, so the service is fetched again
                // and the cache entry overwritten.
                if (t == null || !serviceReady) {
                    IBinder binder = fetchService(serviceName);
                    if (binder != null) {

                        try {
                            binder.linkToDeath(deathRecipient, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // Already dead: no death notice will come, so the next call refetches.
                            serviceReady = false;
                        }

                        // Builds the proxy through the interface's nested Stub class and its
                        // static asInterface(IBinder) method, so this works for any AIDL interface
                        // passed in.
                        Class<?> stubClass = Class.forName(service.getName() + "$Stub");
                        Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface", IBinder.class);
                        t = (T) asInterfaceMethod.invoke(null, binder);
                        serviceCache.put(serviceName, t);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, whether in reflection, the registry or the fetch, is printed, and t
            // keeps its value at that point, which is null on the fetch paths.
            e.printStackTrace();
        }
        return t;
    }


}
