/*
 * Owns the ValueHolder that a hook proxies and registers MethodHooks into it by name. Subclasses
 * add their hooks in registerHookMethods, which does nothing by default, and put the holder's
 * proxy in place in hook.
 */
package com.welrovex.chaos.plugin.hook.base;

import android.content.Context;
import android.os.RemoteException;

import com.welrovex.chaos.core.ChaosCore;

/**
 * A hook over one held interface object; subclasses register their method hooks and install the
 * proxy where the framework keeps the object.
 */
public abstract class SingletonHook<H extends ValueHolder> implements Hook {
    private final H holder;

    public SingletonHook(H holder) {
        this.holder = holder;
    }

    public H getHolder() {
        return holder;
    }

    public void addMethodHook(String name, MethodHook hook) {
        // Registering the same name again replaces the earlier hook.
        holder.putHook(name, hook);
    }

    public void addMethodHook(MethodHook hook) {
        // Uses the hook's own name; one whose getMethodName is null is stored under null, which no
        // method name matches.
        addMethodHook(hook.getMethodName(), hook);
    }

    @Override
    public void registerHookMethods() {
    }

    @Override
    public abstract void hook() throws RemoteException;

    public Context getContext() {
        return ChaosCore.getInstance().getContext();
    }
}
