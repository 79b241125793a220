/*
 * Holds one intercepted call; method is fixed, while args stays open so that a hook can swap in a
 * different array before the call goes on.
 */
package com.welrovex.chaos.plugin.hook.base;

import java.lang.reflect.Method;

/**
 * One intercepted call: the method and its arguments, which a hook may rewrite before the call
 * goes on.
 */
public class HookParam {
    public final Method method;
    public Object[] args;

    public HookParam(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }
}
