/*
 * Base class for per-method hooks, which ValueHolder calls with the original object as who. A
 * subclass overrides beforeCall to edit arguments, call to replace the real call, or both.
 * getHostPackageName and getHostUid give the identity of the process the hooks run in.
 */
package com.welrovex.chaos.plugin.hook.base;

import android.os.Process;

import com.welrovex.chaos.core.ChaosCore;

import java.lang.reflect.Method;

/**
 * One hooked method of a proxied interface. invoke runs beforeCall, which may rewrite the
 * arguments in place; when it returns true, call runs (by default the real method on the
 * original object), otherwise the real method is called directly.
 */
public abstract class MethodHook {

    /**
     * A null name matches no method, so a hook that keeps this default must be registered under an
     * explicit name.
     */
    public String getMethodName() {
        return null;
    }

    public boolean beforeCall(Object who, Method method, Object... args) {
        return true;
    }

    public Object call(Object who, Method method, Object... args) throws Throwable {
        return method.invoke(who, args);
    }

    public Object invoke(Object who, Method method, Object... args) throws Throwable {
        if (beforeCall(who, method, args)) {
            return call(who, method, args);
        }
        // When beforeCall declines, the real method still runs, with the arguments as beforeCall
        // left them.
        return method.invoke(who, args);
    }

    public String getHostPackageName() {
        return ChaosCore.getInstance().getPackageName();
    }

    public int getHostUid() {
        // The uid of the current process, read from Process.myUid.
        return Process.myUid();
    }
}
