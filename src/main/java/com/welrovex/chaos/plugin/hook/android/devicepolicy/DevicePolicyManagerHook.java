/*
 * Hooks the "device_policy" service so getStorageEncryptionStatus runs with ChaosCore's package
 * name as its first argument, then forwards the call to the real service object.
 */
package com.welrovex.chaos.plugin.hook.android.devicepolicy;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.hook.base.MethodHook;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import java.lang.reflect.Method;

import reflect.android.app.admin.IDevicePolicyManager;

public class DevicePolicyManagerHook extends ServiceHook {
    public DevicePolicyManagerHook() {
        super(IDevicePolicyManager.Stub.asInterface, "device_policy");
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        addMethodHook("getStorageEncryptionStatus", new StorageEncryptionStatusHook());
    }

    private static class StorageEncryptionStatusHook extends MethodHook {
        @Override
        public String getMethodName() {
            return "getStorageEncryptionStatus";
        }

        @Override
        public Object call(Object who, Method method, Object... args) {
            try {
                args[0] = ChaosCore.getInstance().getPackageName();
                // invoke wraps the service's own exception in an InvocationTargetException, and
                // that wrapper is what reaches the catch and is rethrown as is.
                return method.invoke(who, args);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows the given throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The unchecked cast is erased and never fails, and T is inferred as RuntimeException
            // at the call site, so checked throwables pass without a throws clause.
            throw (T) throwable;
        }

    }
}
