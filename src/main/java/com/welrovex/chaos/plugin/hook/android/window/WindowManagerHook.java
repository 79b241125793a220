/*
 * Hooks the "window" service, stores its proxy into the window-manager references the framework
 * caches, and adjusts selected calls. Sessions returned by openSession or setAppStartingWindow are
 * wrapped in a WindowSessionHook, so their own calls are intercepted too. The pending-transition
 * calls have a String first argument replaced with the host package name before invocation.
 * Exceptions from reflective invocation are rethrown unchanged through a local sneakyThrow helper.
 */
package com.welrovex.chaos.plugin.hook.android.window;

import android.os.Build;
import android.os.IInterface;
import android.os.RemoteException;

import com.welrovex.chaos.plugin.hook.android.window.session.WindowSessionHook;
import com.welrovex.chaos.plugin.hook.base.MethodHook;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import java.lang.reflect.Method;

import reflect.android.view.Display;
import reflect.android.view.IWindowManager;
import reflect.android.view.WindowManagerGlobal;
import reflect.com.android.internal.policy.PhoneWindow;

public class WindowManagerHook extends ServiceHook {

    public WindowManagerHook() {
        super(IWindowManager.Stub.asInterface, "window");
    }

    @Override
    public void hook() throws RemoteException {
        super.hook();
        // After the base hook, the same proxy from getHolder is stored into the cached reference.
        // That is WindowManagerGlobal from API 17 and Display before it, each set only when its
        // accessor is non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (WindowManagerGlobal.sWindowManagerService != null) {
                WindowManagerGlobal.sWindowManagerService.setValue(getHolder().getProxyInterface());
            }
        } else if (Display.sWindowManager != null) {
            Display.sWindowManager.setValue(getHolder().getProxyInterface());
        }
        // PhoneWindow keeps a separate reference, which is updated only when its type was
        // resolved.
        if (PhoneWindow.TYPE != null) {
            PhoneWindow.sWindowManager.setValue(getHolder().getProxyInterface());
        }
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        // One instance serves both names, since getMethodName returns null and the hook keeps no
        // per-call state.
        AppStartingSessionHook appStartingSessionHook = new AppStartingSessionHook();
        addMethodHook("setAppStartingWindow", appStartingSessionHook);
        addMethodHook("openSession", appStartingSessionHook);

        addMethodHook("overridePendingAppTransitionInPlace", new OverridePendingTransitionInPlaceHook());
        addMethodHook("overridePendingAppTransition", new OverridePendingTransitionHook());
    }

    static class AppStartingSessionHook extends MethodHook {

        @Override
        public Object call(Object who, Method method, Object... args) {
            try {
                Object result = method.invoke(who, args);
                // Only IInterface results are wrapped. Each one gets a fresh WindowSessionHook, so
                // a session opened twice yields two separate proxies. Other results, including
                // null, pass through.
                if (result instanceof IInterface) {
                    return wrapBinder((IInterface) result);
                }
                return result;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private Object wrapBinder(IInterface iInterface) {
            return new WindowSessionHook(iInterface).getHolder().getProxyInterface();
        }

        @Override
        public String getMethodName() {
            return null;
        }

        // Rethrows the given throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    static class OverridePendingTransitionInPlaceHook extends MethodHook {
        @Override
        public Object call(Object who, Method method, Object... args) {
            try {
                if (args[0] instanceof String) {
                    args[0] = getHostPackageName();
                }
                return method.invoke(who, args);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public String getMethodName() {
            return "overridePendingAppTransitionInPlace";
        }

        // Rethrows the given throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Extends AppStartingSessionHook to reuse its invoke, wrap and rethrow path after the package
     * name swap. A result that is not an IInterface is returned unchanged.
     */
    static class OverridePendingTransitionHook extends AppStartingSessionHook {
        @Override
        public Object call(Object who, Method method, Object... args) {
            if (args[0] instanceof String) {
                args[0] = getHostPackageName();
            }
            return super.call(who, method, args);
        }

        @Override
        public String getMethodName() {
            return "overridePendingAppTransition";
        }
    }

}
