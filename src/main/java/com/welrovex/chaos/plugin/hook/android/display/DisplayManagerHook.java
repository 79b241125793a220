/*
 * Swaps the display manager binder held by the DisplayManagerGlobal singleton for a proxy, so
 * calls made through it pass the registered method hooks. The constructor captures the current mDm
 * value in a ValueHolder. hook() writes the holder's proxy back into that field. isHookFailed()
 * checks by identity whether the proxy is still there.
 */
package com.welrovex.chaos.plugin.hook.android.display;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.IInterface;

import com.welrovex.chaos.plugin.hook.base.HookUtils;
import com.welrovex.chaos.plugin.hook.base.SingletonHook;
import com.welrovex.chaos.plugin.hook.base.ValueHolder;

import reflect.android.hardware.display.DisplayManagerGlobal;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class DisplayManagerHook extends SingletonHook<ValueHolder<IInterface>> {

    public DisplayManagerHook() {
        // Reads the live mDm field once, at construction; the holder wraps that original binder.
        super(new ValueHolder<IInterface>(DisplayManagerGlobal.mDm.getValue(DisplayManagerGlobal.getInstance.invoke())));
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        // Added after the base class's hooks, keyed by name, with a HookUtils built from null.
        addMethodHook("createVirtualDisplay", new HookUtils(null));
    }

    @Override
    public void hook() {
        Object singleton = DisplayManagerGlobal.getInstance.invoke();
        DisplayManagerGlobal.mDm.setValue(singleton, getHolder().getProxyInterface());
    }

    @Override
    public boolean isHookFailed() {
        Object singleton = DisplayManagerGlobal.getInstance.invoke();
        Object value = DisplayManagerGlobal.mDm.getValue(singleton);
        // Identity check: any other object in mDm counts as a failed hook.
        return value != getHolder().getProxyInterface();
    }
}
