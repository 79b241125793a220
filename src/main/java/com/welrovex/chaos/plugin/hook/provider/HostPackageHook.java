/*
 * Before a call is forwarded, a String first argument that isAppInstalled2 reports as an installed
 * plugin package is replaced with the host's package name; other first arguments, and null or
 * empty argument arrays, pass through untouched.
 */
package com.welrovex.chaos.plugin.hook.provider;

import com.welrovex.chaos.core.ChaosCore;

import java.lang.reflect.Method;

public class HostPackageHook extends BaseHook {
    public HostPackageHook(Object base) {
        super(base);
    }

    @Override
    protected void beforeInvoke(Method method, Object... args) {
        if (args != null && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof String) {
                String packageName = (String) arg;
                // Replace a plugin's package name with the host's package name
                if (ChaosCore.getInstance().isAppInstalled2(packageName)) {
                    args[0] = ChaosCore.getInstance().getPackageName();
                }
            }
        }
    }
}
