/*
 * Contract for every installable hook: registerHookMethods sets up its method hooks, hook installs
 * it and may throw, and isHookFailed reports whether the installed state needs to be put back.
 */
package com.welrovex.chaos.plugin.hook.base;

/**
 * Something installed into the running process: register its method hooks, install, and tell
 * whether the installed state was lost.
 */
public interface Hook {
    void hook() throws Exception;

    boolean isHookFailed();

    void registerHookMethods();
}
