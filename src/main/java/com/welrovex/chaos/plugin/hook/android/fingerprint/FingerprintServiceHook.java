/*
 * Proxies the fingerprint system service and registers one HookUtils for each of six
 * IFingerprintService method names.
 */
package com.welrovex.chaos.plugin.hook.android.fingerprint;

import com.welrovex.chaos.plugin.hook.base.HookUtils;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import reflect.android.hardware.fingerprint.IFingerprintService;

public class FingerprintServiceHook extends ServiceHook {

    public FingerprintServiceHook() {
        super(IFingerprintService.Stub.asInterface, "fingerprint");
    }

    @Override
    public void registerHookMethods() {
        // super.registerHookMethods() is not called, so this class contributes only these six
        // hooks, each built from the method name alone.
        addMethodHook(new HookUtils("isHardwareDetected"));
        addMethodHook(new HookUtils("hasEnrolledFingerprints"));
        addMethodHook(new HookUtils("authenticate"));
        addMethodHook(new HookUtils("cancelAuthentication"));
        addMethodHook(new HookUtils("getEnrolledFingerprints"));
        addMethodHook(new HookUtils("getAuthenticatorId"));
    }
}
