/*
 * Lazily created singleton that reads ChaosCore's installed-app list once and keys it by package
 * name. The map is concurrent and handed out directly, so edits made by any screen on any thread
 * are seen everywhere.
 */
package com.daldato.zebra.data;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.parcel.InstalledAppInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps in the space by package name, read from the engine when first used. A screen that
 * uninstalls an app removes it here.
 */
public class PluginStore {
    private static PluginStore instance;
    private final Map<String, InstalledAppInfo> plugins = new ConcurrentHashMap<>();

    private PluginStore() {
        // A later entry with the same package name replaces the earlier one.
        for (InstalledAppInfo app : ChaosCore.getInstance().getInstalledApps2(0)) {
            plugins.put(app.packageName, app);
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two stores.
     */
    public static synchronized PluginStore getInstance() {
        if (instance == null) {
            instance = new PluginStore();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, InstalledAppInfo> getPlugins() {
        return plugins;
    }
}
