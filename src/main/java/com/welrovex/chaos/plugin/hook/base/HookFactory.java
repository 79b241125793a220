package com.welrovex.chaos.plugin.hook.base;

/**
 * Other names for the calling-package hook of HookUtils.
 */
public class HookFactory {

    public static MethodHook getInstance() {
        return HookUtils.getInstance();
    }

    public static MethodHook createHook() {
        return new HookUtils(null);
    }
}
