/*
 * Scans a call's arguments in place and swaps the first String that ChaosCore reports as an
 * installed app for the host's package name. Later arguments are left alone. The method always
 * returns true, so MethodHook.invoke goes on to call with the changed array.
 */
package com.welrovex.chaos.plugin.hook.base;

import com.welrovex.chaos.core.ChaosCore;

import java.lang.reflect.Method;

/**
 * Replaces the first String argument that names an installed plugin with the host package, so the
 * system sees the calling package it knows.
 */
public class HookUtils extends ArgumentMethodHook {
    /**
     * The shared instance has no method name, so it has to be registered with addMethodHook(name,
     * hook) to match any method.
     */
    private static final HookUtils INSTANCE = new HookUtils(null);

    public HookUtils(String methodName) {
        super(methodName);
    }

    public static MethodHook getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean beforeCall(Object who, Method method, Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String && ChaosCore.getInstance().isAppInstalled2((String) args[i])) {
                    // For example, arguments holding an installed app's package name and a flag
                    // become the host's package name and the same flag.
                    args[i] = getHostPackageName();
                    // Only the first match is replaced; any later package names are passed through
                    // unchanged.
                    break;
                }
            }
        }
        return true;
    }
}
