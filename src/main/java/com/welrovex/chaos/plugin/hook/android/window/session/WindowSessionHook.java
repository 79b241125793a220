/*
 * Wraps one window session object in a ValueHolder and intercepts its add and relayout calls, so
 * any WindowManager.LayoutParams passed in carries the host package name. Hooks are registered in
 * the constructor and hook() does nothing, so the creator uses the wrapper through
 * getHolder().getProxyInterface().
 */
package com.welrovex.chaos.plugin.hook.android.window.session;

import android.os.IInterface;
import android.view.WindowManager;

import com.welrovex.chaos.helper.utils.ArrayUtils;
import com.welrovex.chaos.plugin.hook.base.MethodHook;
import com.welrovex.chaos.plugin.hook.base.SingletonHook;
import com.welrovex.chaos.plugin.hook.base.ValueHolder;

import java.lang.reflect.Method;

public class WindowSessionHook extends SingletonHook<ValueHolder<IInterface>> {

    WindowLayoutParamsHook windowManagerHook = new WindowLayoutParamsHook();

    @Override
    public void registerHookMethods() {
        // One shared hook serves all five names, since it keeps no per-call state.
        addMethodHook("add", windowManagerHook);
        addMethodHook("addToDisplay", windowManagerHook);
        addMethodHook("addToDisplayWithoutInputChannel", windowManagerHook);
        addMethodHook("addWithoutInputChannel", windowManagerHook);
        addMethodHook("relayout", windowManagerHook);
    }

    @Override
    public boolean isHookFailed() {
        return getHolder().getProxyInterface() == null;
    }

    public WindowSessionHook(IInterface iInterface) {
        super(new ValueHolder<>(iInterface));
        // registerHookMethods is called directly here, because the empty hook() installs nothing.
        registerHookMethods();
    }

    @Override
    public void hook() {

    }

    static class WindowLayoutParamsHook extends MethodHook {
        public WindowLayoutParamsHook() {}

        @Override
        public String getMethodName() {
            return null;
        }

        @Override
        public Object call(Object who, Method method, Object... args) {
            try {
                // The argument found by indexOfExactClass is edited in place, so the caller's
                // object keeps the host package name after the call. A null entry is skipped.
                int index = ArrayUtils.indexOfExactClass(args, WindowManager.LayoutParams.class);
                if (index != -1) {
                    WindowManager.LayoutParams param = (WindowManager.LayoutParams) args[index];
                    if (param != null) {
                        param.packageName = getHostPackageName();
                    }
                }
                return method.invoke(who, args);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows the given throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
