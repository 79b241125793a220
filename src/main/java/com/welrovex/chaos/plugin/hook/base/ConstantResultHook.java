/*
 * Replaces a hooked method's result with the object given at construction. Because call is
 * overridden, method.invoke is skipped whenever the default beforeCall returns true.
 */
package com.welrovex.chaos.plugin.hook.base;

import java.lang.reflect.Method;

/**
 * Answers with a fixed result and never calls the real method.
 */
public class ConstantResultHook extends MethodHook {
    private final Object result;

    public ConstantResultHook(Object result) {
        this.result = result;
    }

    @Override
    public Object call(Object who, Method method, Object... args) {
        return result;
    }
}
