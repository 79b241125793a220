package com.welrovex.chaos.plugin.manager;

import android.content.Intent;

import com.welrovex.chaos.plugin.common.ActivityManagerClient;

/**
 * Another name for launching an installed app's activity through ActivityManagerClient.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager get() {
        return INSTANCE;
    }

    public void startActivity(Intent intent) {
        ActivityManagerClient.getInstance().resolveAndStartActivity(intent);
    }
}
