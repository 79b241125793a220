/*
 * Hooks the "alarm" service. Four MethodHook fields are registered by name in registerHookMethods.
 * Time and time-zone changes are answered locally, without calling the service. set and setValue
 * rewrite their arguments in place: on Android N and later a String first argument becomes the
 * host package name, and any WorkSource argument is cleared.
 */
package com.welrovex.chaos.plugin.hook.android.alarm;

import android.os.Build;
import android.os.WorkSource;

import com.welrovex.chaos.helper.utils.ArrayUtils;
import com.welrovex.chaos.plugin.hook.base.MethodHook;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import java.lang.reflect.Method;

import reflect.android.app.IAlarmManager;

public class AlarmManagerHook extends ServiceHook {

    private MethodHook timeZoneHook = new MethodHook() {
        @Override
        public Object call(Object who, Method method, Object... args) {
            return null;
        }

        @Override
        public String getMethodName() {
            return "setTimeZone";
        }
    };

    private MethodHook timeHook = new MethodHook() {
        @Override
        public Object call(Object who, Method method, Object... args) {
            // On Lollipop and later false is returned rather than null, so a caller expecting a
            // boolean result does not receive null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }
            return null;
        }

        @Override
        public String getMethodName() {
            return "setTime";
        }
    };

    private MethodHook setValueHook = new MethodHook() {
        @Override
        public boolean beforeCall(Object who, Method method, Object... args) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && args[0] instanceof String) {
                args[0] = getHostPackageName();
            }
            // Clearing the WorkSource drops the caller's work attribution. An index below zero
            // means no argument has exactly that class, and args is left alone.
            int workSourceIndex = ArrayUtils.indexOfExactClass(args, WorkSource.class);
            if (workSourceIndex >= 0) {
                args[workSourceIndex] = null;
            }
            return true;
        }

        @Override
        public String getMethodName() {
            return "setValue";
        }
    };

    private MethodHook setHook = new MethodHook() {
        @Override
        public boolean beforeCall(Object who, Method method, Object... args) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && args[0] instanceof String) {
                args[0] = getHostPackageName();
            }
            // This is the same rewrite as setValueHook. For args ("pkg", …, ws), args[0] becomes
            // the host package name and the WorkSource slot becomes null.
            int workSourceIndex = ArrayUtils.indexOfExactClass(args, WorkSource.class);
            if (workSourceIndex >= 0) {
                args[workSourceIndex] = null;
            }
            return true;
        }

        @Override
        public String getMethodName() {
            return "set";
        }
    };

    public AlarmManagerHook() {
        super(IAlarmManager.Stub.asInterface, "alarm");
    }


    @Override
    public void registerHookMethods() {
        // The base registration runs first, and each hook is then added under the name its
        // getMethodName returns.
        super.registerHookMethods();
        addMethodHook("setTimeZone", timeZoneHook);
        addMethodHook("setTime", timeHook);
        addMethodHook("setValue", setValueHook);
        addMethodHook("set", setHook);
    }
}
