/*
 * Proxies the graphicsstats system service, keeping the base class's hooks and adding one for
 * requestBufferForProcess.
 */
package com.welrovex.chaos.plugin.hook.android.graphicsstats;

import com.welrovex.chaos.plugin.hook.base.HookUtils;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import reflect.android.view.IGraphicsStats;

public class GraphicsStatsServiceHook extends ServiceHook {

    public GraphicsStatsServiceHook() {
        super(IGraphicsStats.Stub.asInterface, "graphicsstats");
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        // The name goes to addMethodHook, and the HookUtils is built from null.
        addMethodHook("requestBufferForProcess", new HookUtils(null));
    }
}
