/*
 * Process-wide setup. It records the singleton and starts the ChaosCore engine in
 * attachBaseContext, then builds the single OkHttp client that OkHttpUtils uses. The static fields
 * are per-process flags shared by all screens and reset whenever the process restarts.
 */
package com.daldato.zebra.application;

import android.content.Context;

import com.welrovex.chaos.core.ChaosCore;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Application extends android.app.Application {
    private static Application instance;
    /** Cleared once the password has been checked in this process. */
    public static boolean pwdCheckRequired = true;
    public static boolean updateChecked = false;
    public static String userId;

    public static Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned in attachBaseContext, which runs before onCreate, so getInstance is non-null
        // for the rest of the process.
        instance = this;
        ChaosCore.getInstance().startup(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The one server setting: every request goes to that scheme, host and port, path and query kept.
        String server = System.getProperty("zebra.server", System.getenv("ZEBRA_SERVER"));
        // An empty value, or one HttpUrl.parse rejects, leaves every request untouched.
        final HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        // Must run before any request goes through OkHttpUtils.
        OkHttpUtils.initClient(builder.build());
    }
}
