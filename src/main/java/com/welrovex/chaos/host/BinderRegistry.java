/*
 * Keeps the host's service binders in one static map keyed by interface simple name; addService
 * fills the map and getBinder reads from it.
 */
package com.welrovex.chaos.host;

import android.os.IBinder;
import android.os.IInterface;

import com.welrovex.chaos.core.ChaosCore;

import java.util.HashMap;
import java.util.Map;

/**
 * The host process's services, by the simple name of their interface (e.g. "IActivityManager").
 * Asking for one starts the services first if they are not yet.
 */
public class BinderRegistry {
    /**
     * Shared across threads and guarded by synchronizing on the map itself; a second addService
     * for the same interface replaces the first.
     */
    private static final Map<String, IBinder> binders = new HashMap<>();

    public static void addService(Class<? extends IInterface> type, IInterface service) {
        synchronized (binders) {
            binders.put(type.getSimpleName(), service.asBinder());
        }
    }

    public static IBinder getBinder(String name) {
        // Called on every lookup, before the lock is taken; a name that was never added still
        // gives null.
        ChaosCore.getInstance().bootstrapServices();
        synchronized (binders) {
            return binders.get(name);
        }
    }
}
