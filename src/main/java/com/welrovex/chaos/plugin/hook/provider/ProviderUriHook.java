/*
 * Intercepts six data methods of a provider binder and swaps their Uri argument before
 * BaseHook.invoke forwards the call. For query, contact, call-log and message authorities are
 * first recorded in the access history, then the Uri is mapped through
 * FakeVirtualProvider.getFakeAuthor. Each other listed method is pointed at one fixed
 * FakeVirtualProvider Uri. Calls not in queryNames pass through unchanged.
 */
package com.welrovex.chaos.plugin.hook.provider;

import android.net.Uri;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.host.IDkplatAccessHistoryManager;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.fake.FakeVirtualProvider;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class ProviderUriHook extends BaseHook {
    /**
     * Compared against Method.getName(), so every overload with one of these names is rewritten;
     * names outside the set, such as openFile or call, keep their original Uri.
     */
    static Set<String> queryNames = new HashSet<String>();

    static {
        queryNames.add("query");
        queryNames.add("insert");
        queryNames.add("getType");
        queryNames.add("bulkInsert");
        queryNames.add("delete");
        queryNames.add("update");
    }

    public ProviderUriHook(Object base) {
        super(base);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
        if (queryNames.contains(method.getName())) {
            // The Uri's slot depends on the API level (a calling package, attribution tag or
            // AttributionSource may come first), so it is found by type as BaseHook does.
            int argIndex = Arrays.asList(method.getParameterTypes()).indexOf(Uri.class);
            String methodName = method.getName();
            if ("query".equals(methodName)) {
                Uri uri = (Uri) args[argIndex];
                if (uri != null) {
                    String authorities = uri.getAuthority();
                    // Record queries of contacts, call log and messages
                    try {
                        String pluginPkgName = PluginServiceImpl.getInstance().pluginPkgName;

                        IDkplatAccessHistoryManager historyManager = ChaosCore.getInstance().getAccessHistoryManager();
                        if ("com.android.contacts".equals(authorities)) {
                            historyManager.addAddressBookAccessHistory(pluginPkgName);
                        } else if ("call_log".equals(authorities)) {
                            historyManager.addCallLogAccessHistory(pluginPkgName);
                        } else if ("mms".equals(authorities) || "sms".equals(authorities) || "mms-sms".equals(authorities)) {
                            historyManager.addSmsAccessHistory(pluginPkgName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.d("provider", "authority=" + authorities);
                }
                // Runs even when uri is null, so getFakeAuthor receives null in that case.
                args[argIndex] = FakeVirtualProvider.getFakeAuthor(uri);
            } else {
                // Non-query methods discard the original Uri entirely.
                args[argIndex] = Uri.parse("content://com.welrovex.chaos.plugin.fake.FakeVirtualProvider");
            }
        }
        return super.invoke(proxy, method, args);
    }

}
