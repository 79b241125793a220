package com.welrovex.chaos.plugin.hook.android.appops;

import android.annotation.TargetApi;
import android.os.Build;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.hook.base.ArgumentMethodHook;
import com.welrovex.chaos.plugin.hook.base.ConstantResultHook;
import com.welrovex.chaos.plugin.hook.base.HookUtils;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import java.lang.reflect.Method;

import reflect.com.android.internal.app.IAppOpsService;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class AppOpsManagerHook extends ServiceHook {

    public AppOpsManagerHook() {
        super(IAppOpsService.Stub.asInterface, "appops");
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        // The constructor takes (name, uidIndex, packageIndex), and -1 disables that replacement.
        // For startOperation, args[3] becomes the package name if it is a String, and args[2]
        // becomes the host uid if it is an Integer.
        addMethodHook(new AppOpsOperationHook("checkOperation", 1, 2));
        addMethodHook(new AppOpsOperationHook("noteOperation", 1, 2));
        addMethodHook(new AppOpsOperationHook("startOperation", 2, 3));
        addMethodHook(new AppOpsOperationHook("finishOperation", 2, 3));
        addMethodHook(new AppOpsOperationHook("startWatchingMode", -1, 1));
        addMethodHook(new AppOpsOperationHook("checkPackage", 0, 1));
        addMethodHook(new AppOpsOperationHook("getOpsForPackage", 0, 1));
        addMethodHook(new AppOpsOperationHook("setMode", 1, 2));
        addMethodHook(new AppOpsOperationHook("checkAudioOperation", 2, 3));
        addMethodHook(new AppOpsOperationHook("setAudioRestriction", 2, -1));
        addMethodHook("removeOps", HookUtils.getInstance());
        addMethodHook("resetAllModes", HookUtils.getInstance());
        addMethodHook("noteProxyOperation", new ConstantResultHook(Integer.valueOf(0)));
    }

    private class AppOpsOperationHook extends ArgumentMethodHook {
        final int packageIndex;
        final int uidIndex;

        AppOpsOperationHook(String methodName, int uidIndex, int packageIndex) {
            super(methodName);
            this.packageIndex = packageIndex;
            this.uidIndex = uidIndex;
        }


        @Override
        public boolean beforeCall(Object who, Method method, Object... args) {
            //Change Package Name
            if (packageIndex != -1 && args.length > packageIndex && args[packageIndex] instanceof String) {
                args[packageIndex] = ChaosCore.getInstance().getPackageName();
            }

            // Only an Integer at uidIndex is replaced, and it becomes getHostUid(). Unlike the
            // package index, this index is not checked against args.length.
            if (uidIndex != -1) {
                if (args[uidIndex] instanceof Integer) {
                    args[uidIndex] = getHostUid();
                }
            }

            return true;
        }
    }

}
