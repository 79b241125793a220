/*
 * Proxies the input method manager service and rewrites the package name in the EditorInfo that is
 * passed when input starts or a window gains focus. The constructor reads the manager's mService
 * binder through ChaosCore's context. hook() stores the proxy in that field and also passes the
 * holder to replaceService. isHookFailed() checks the field by identity. Each nested MethodHook
 * edits its EditorInfo argument in place, then forwards the same arguments to the real binder with
 * method.invoke.
 */
package com.welrovex.chaos.plugin.hook.android.inputmethod;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.EditorInfo;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.ArrayUtils;
import com.welrovex.chaos.plugin.hook.base.MethodHook;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import java.lang.reflect.Method;

import lombok.SneakyThrows;
import reflect.com.android.internal.view.inputmethod.InputMethodManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class InputMethodServiceHook extends ServiceHook {

    public InputMethodServiceHook() {
        // Only the original binder is read here; hook() and isHookFailed() later look the manager
        // up through getContext().
        super(InputMethodManager.mService.getValue(ChaosCore.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE)), Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void hook() {
        Object instance = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager.mService.setValue(instance, getHolder().getProxyInterface());
        // Besides patching the manager's field, the holder is also handed to replaceService under
        // the same service name.
        replaceService(Context.INPUT_METHOD_SERVICE, getHolder());
    }

    @Override
    public boolean isHookFailed() {
        Object instance = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return InputMethodManager.mService.getValue(instance) != getHolder().getProxyInterface();
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        addMethodHook("startInput", new StartInputHook());
        addMethodHook("windowGainedFocus", new WindowGainedFocusHook());
        addMethodHook("startInputOrWindowGainedFocus", new StartInputOrWindowGainedFocusHook());
    }

    static class StartInputHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "startInput";
        }

        @Override
        @SneakyThrows
        public Object invoke(Object who, Method method, Object... args) {
            // The EditorInfo is expected at index 2. Example: five arguments with an EditorInfo at
            // [2] get its packageName set to ChaosCore's package name. Shorter lists or another
            // type there pass through unchanged.
            if (args.length > 2 && args[2] instanceof EditorInfo) {
                ((EditorInfo) args[2]).packageName = ChaosCore.getInstance().getPackageName();
            }
            // @SneakyThrows lets checked exceptions from method.invoke, such as
            // InvocationTargetException, propagate without being declared.
            return method.invoke(who, args);
        }
    }

    static class WindowGainedFocusHook extends MethodHook {

        /**
         * Three states: null means the arguments have not been searched yet, true means no
         * EditorInfo position was found, and false means editorInfoIndex holds its position.
         */
        private Boolean indexNotFound = null;
        private int editorInfoIndex = -1;

        @Override
        public String getMethodName() {
            return "windowGainedFocus";
        }

        @Override
        @SneakyThrows
        public Object invoke(Object who, Method method, Object... args) {
            if (indexNotFound == null) {
                // Searched only on the first call, and the result is reused for every later call.
                // A result of -1 is recorded as not found, so later calls skip the rewrite without
                // searching again.
                editorInfoIndex = ArrayUtils.indexOfExactClass(args, EditorInfo.class);
                indexNotFound = editorInfoIndex == -1;
            }
            if (!indexNotFound) {
                EditorInfo editorInfo = (EditorInfo) args[editorInfoIndex];
                // The position is cached, but the value there can still be null on a given call,
                // so it is checked each time.
                if (editorInfo != null) {
                    editorInfo.packageName = ChaosCore.getInstance().getPackageName();
                }
            }
            return method.invoke(who, args);
        }
    }

    static class StartInputOrWindowGainedFocusHook extends MethodHook {

        private Boolean indexNotFound = null;
        private int editorInfoIndex = -1;

        @Override
        public String getMethodName() {
            return "startInputOrWindowGainedFocus";
        }

        @Override
        @SneakyThrows
        public Object invoke(Object who, Method method, Object... args) {
            // Same one-time lazy index lookup as WindowGainedFocusHook.
            if (indexNotFound == null) {
                editorInfoIndex = ArrayUtils.indexOfExactClass(args, EditorInfo.class);
                indexNotFound = editorInfoIndex == -1;
            }
            if (!indexNotFound) {
                EditorInfo editorInfo = (EditorInfo) args[editorInfoIndex];
                if (editorInfo != null) {
                    // Unlike the other two hooks, this one writes getHostPackageName() rather than
                    // ChaosCore's package name.
                    editorInfo.packageName = getHostPackageName();
                }
            }
            return method.invoke(who, args);
        }
    }
}
