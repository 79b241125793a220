/*
 * Proxies the dropbox system service through ServiceHook, wrapping it with
 * IDropBoxManagerService.Stub.asInterface and adding no hooks beyond the base class's.
 */
package com.welrovex.chaos.plugin.hook.android.dropbox;

import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import reflect.com.android.internal.os.IDropBoxManagerService;

public class DropBoxServiceHook extends ServiceHook {

    public DropBoxServiceHook() {
        super(IDropBoxManagerService.Stub.asInterface, "dropbox");
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
    }
}
