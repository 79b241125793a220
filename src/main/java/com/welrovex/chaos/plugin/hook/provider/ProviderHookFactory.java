/*
 * Chooses which BaseHook subclass wraps a content provider, from its authority and the package
 * being served. The result is a proxy that implements only IContentProvider. acquireProvider
 * serves both this choice, where it reaches FakeVirtualProvider by that class name as authority,
 * and PluginServiceImpl's provider lookups.
 */
package com.welrovex.chaos.plugin.hook.provider;

import android.content.IContentProvider;
import android.os.IInterface;

import com.welrovex.chaos.core.ChaosCore;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps the provider handed to an app in a stub slot in the hook for its authority: queries of
 * contacts, call log and messages are recorded and answered by FakeVirtualProvider, media queries
 * are kept to DCIM and the app's folder, an installed app's own providers pass unchanged, and any
 * other provider sees the host's package.
 */
public class ProviderHookFactory {
    /**
     * Matched exactly against the whole authority string.
     */
    private static final List<String> RECORDED = Arrays.asList("com.android.contacts", "call_log", "sms", "mms-sms");

    /**
     * Null when the provider is null and its authority is not one that FakeVirtualProvider answers.
     */
    public static IInterface hook(String authority, String pkg, IInterface provider) {
        BaseHook hook;
        // Tested before the null check, so these authorities get a hook even when no real provider
        // was passed; the hook wraps whatever acquireProvider returns for FakeVirtualProvider.
        if (RECORDED.contains(authority)) {
            hook = new ProviderUriHook(acquireProvider("com.welrovex.chaos.plugin.fake.FakeVirtualProvider"));
        } else if (provider == null) {
            return null;
        } else if ("media".equals(authority)) {
            hook = new MediaQueryHook(provider);
        } else if (ChaosCore.getInstance().isAppInstalled2(pkg)) {
            hook = new PassThroughHook(provider);
        } else {
            hook = new HostPackageHook(provider);
        }
        // The proxy implements only IContentProvider, so other interfaces of the original provider
        // are not reachable through it.
        return (IInterface) Proxy.newProxyInstance(IContentProvider.class.getClassLoader(), new Class[]{IContentProvider.class}, hook);
    }

    /**
     * The provider of the authority as the host's uid reaches it, or null.
     */
    public static IInterface acquireProvider(String authority) {
        return ChaosCore.getInstance().getContext().getContentResolver().acquireProvider(authority);
    }
}
