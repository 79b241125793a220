/*
 * Serves the binder through which the host drives one stub slot process. initProcess must run
 * first: it keeps the token the host passed and asks ActivityManagerClient which package that
 * token names. getToken later hands the same token back. The other calls expose this process's
 * application thread, end activities through ActivityManagerClient, pair a service binder with its
 * component, and look providers up through ProviderHookFactory, while receiver and new-intent
 * scheduling return at once.
 */
package com.welrovex.chaos.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.IInterface;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.host.IBinderDelegateService;
import com.welrovex.chaos.parcel.PendingResultData;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.welrovex.chaos.plugin.hook.provider.ProviderHookFactory;

import reflect.android.app.ActivityThread;

/**
 * The installed app's side of a stub slot: the host binds the slot through its provider
 * (FakeContentProvider "initProcess") with a token that names the app, and talks to the slot
 * through this binder.
 * Stand-in: running the app's own code in the slot is not rebuilt. Its Application is not created
 * (the host's stands in), and its receivers, activities and providers do not run here, so what the
 * host schedules for them finds nothing to deliver to.
 */
public class PluginServiceImpl extends IPluginService.Stub {
    /**
     * One instance per process, shared by every caller of getInstance.
     */
    private static final PluginServiceImpl INSTANCE = new PluginServiceImpl();
    /** The package of the installed app this process runs, once bound. */
    public String pluginPkgName;
    /**
     * Null until initProcess runs.
     */
    private IBinder token;

    public static PluginServiceImpl getInstance() {
        return INSTANCE;
    }

    public void initProcess(IBinder token) {
        this.token = token;
        // The token is stored before the lookup, so getToken returns it even if the lookup fails.
        pluginPkgName = ActivityManagerClient.getInstance().getPackageForToken2(token);
    }

    public Application getCurrentApplication() {
        return (Application) ChaosCore.getInstance().getContext().getApplicationContext();
    }

    @Override
    public IBinder getAppThread() {
        // Reads the mAppThread field of this process's ActivityThread through the reflection
        // wrapper.
        return ActivityThread.mAppThread.getValue(ChaosCore.getActivityThread());
    }

    @Override
    public IBinder getToken() {
        return token;
    }

    @Override
    public void scheduleReceiver(String packageName, ComponentName component, Intent intent, PendingResultData pendingResult) {
    }

    @Override
    public void scheduleNewIntent(String packageName, IBinder token, Intent intent) {
    }

    @Override
    public void finishActivity(IBinder token) {
        ActivityManagerClient.getInstance().finishActivityChain(token);
    }

    /**
     * Wraps a service binder with the component it belongs to.
     */
    @Override
    public IBinder createProxyService(final ComponentName component, final IBinder binder) {
        // A new wrapper object is made on every call, and it returns the service binder exactly as
        // given.
        return new IBinderDelegateService.Stub() {
            @Override
            public ComponentName getComponent() {
                return component;
            }

            @Override
            public IBinder getService() {
                return binder;
            }
        };
    }

    /**
     * The provider of the authority as this process reaches it; the app's own providers do not run
     * here, so for them it is null.
     */
    @Override
    public IBinder acquireProviderClient(ProviderInfo info) {
        IInterface provider = ProviderHookFactory.acquireProvider(info.authority);
        // The IInterface is turned back into its binder so it can be returned across the binder
        // call.
        return provider == null ? null : provider.asBinder();
    }
}
