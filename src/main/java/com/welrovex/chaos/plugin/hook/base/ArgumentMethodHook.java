/*
 * Gives a MethodHook the method name passed at construction, so SingletonHook.addMethodHook(hook)
 * can register it without naming it a second time.
 */
package com.welrovex.chaos.plugin.hook.base;

/**
 * A method hook registered under the name it is given.
 */
public class ArgumentMethodHook extends MethodHook {
    private final String methodName;

    public ArgumentMethodHook(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String getMethodName() {
        return methodName;
    }
}
