/*
 * Installs a hook over a named system service through ServiceManager's binder cache. One
 * constructor looks the service binder up and turns it into an interface with the given
 * asInterface method. hook puts the HookHolder's binder into sCache under the service name.
 * isHookFailed is true whenever that entry is any other object, so a caller can install it again.
 */
package com.welrovex.chaos.plugin.hook.base;

import android.os.IInterface;
import android.os.RemoteException;

import reflect.ReflectMethodStatic;
import reflect.android.os.ServiceManager;

/**
 * Hooks a system service: the proxy's binder replaces the service's entry in the ServiceManager
 * cache, so the next lookup of the service gets the hooked interface.
 */
public class ServiceHook extends SingletonHook<HookHolder> {
    private final String service;

    public ServiceHook(ReflectMethodStatic<IInterface> asInterface, String service) {
        // The lookup happens at construction, so the hook wraps whatever service the
        // ServiceManager returns at that moment.
        this(asInterface.invoke(ServiceManager.getService.invoke(service)), service);
    }

    public ServiceHook(IInterface base, String service) {
        super(new HookHolder(base));
        this.service = service;
    }

    @Override
    public void hook() throws RemoteException {
        replaceService(service, getHolder());
    }

    @Override
    public boolean isHookFailed() {
        // Compares by identity, so even an equal but different binder counts as a lost hook.
        return ServiceManager.sCache.getValue().get(service) != getHolder().getBinder();
    }

    public void replaceService(String name, HookHolder holder) {
        ServiceManager.sCache.getValue().put(name, holder.getBinder());
    }
}
