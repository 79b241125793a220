/*
 * Builds a dynamic proxy over the held object and routes every proxy call through its own invoke.
 * The constructor collects the interfaces of the object's class and all its superclasses. invoke
 * looks a MethodHook up by the bare method name, so overloads share one hook, and unwraps
 * InvocationTargetException so that callers see the original's own exception.
 */
package com.welrovex.chaos.plugin.hook.base;

import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds an interface object and a proxy over every interface its class implements. A call on the
 * proxy goes to the MethodHook registered under the method's name, or straight to the original.
 */
public class ValueHolder<T extends IInterface> implements InvocationHandler {
    protected final T base;
    private final T proxy;
    /**
     * Keyed by method name only, since that is all invoke uses for the lookup.
     */
    private final Map<String, MethodHook> hooks = new HashMap<>();

    @SuppressWarnings("unchecked")
    public ValueHolder(T base) {
        this.base = base;
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // getInterfaces returns only the interfaces a class declares itself, so the walk up the
        // superclasses gathers the inherited ones too.
        for (Class<?> c = base.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                // The LinkedHashSet drops repeats, which Proxy.newProxyInstance would reject with
                // an IllegalArgumentException.
                interfaces.add(i);
            }
        }
        // The loader of the held object's class must be able to see every collected interface.
        proxy = (T) Proxy.newProxyInstance(base.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), this);
    }

    public T getProxyInterface() {
        return proxy;
    }

    public void putHook(String name, MethodHook hook) {
        hooks.put(name, hook);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodHook hook = hooks.get(method.getName());
        try {
            return hook != null ? hook.invoke(base, method, args) : method.invoke(base, args);
        } catch (InvocationTargetException e) {
            // Rethrows the original method's own exception rather than the reflection wrapper.
            throw e.getCause();
        }
    }
}
