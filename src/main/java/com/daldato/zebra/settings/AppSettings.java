/*
 * Eager singleton holding plain, unsynchronized collections and flags. Getters return the live
 * collections, not copies. setItemSet, setRecommandApps and setAccreditApps replace whole
 * references, so a caller still holding the old collection sees stale contents. setItemSet writes
 * blackList, addItem writes excludedPackages, and getConfigMap reads accreditApps.
 */
package com.daldato.zebra.settings;

import com.daldato.zebra.entity.RecommandApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The settings the server hands out at start, held in memory for the process (refilled at every
 * start).
 */
public class AppSettings {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppSettings instance = new AppSettings();

    /** Packages left out of every scan: items, kept with a map view. */
    private final Map<String, String> excludedPackages = new HashMap<>();
    /**
     * Not final: setItemSet stores the caller's set itself, so later changes the caller makes to
     * that set show here.
     */
    private Set<String> blackList = new HashSet<>();
    private final Set<String> whiteList = new HashSet<>();
    /** Packages moved into the space (or being moved). */
    private final Set<String> transformPackages = new HashSet<>();
    /**
     * Replaced wholesale by setRecommandApps.
     */
    private Map<String, RecommandApp> recommandApps = new HashMap<>();
    /**
     * Written by setAccreditApps and read back through getConfigMap.
     */
    private Map<String, JSONObject> accreditApps = new HashMap<>();
    private String text;
    /**
     * All five flags start false in every new process.
     */
    private boolean unreadFeedback, updateAvailable, identified, privateSafeEnabled, commentVerified;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public void addItem(String pkg) {
        // Key and value are the same package, so adding a duplicate changes nothing.
        excludedPackages.put(pkg, pkg);
    }

    public void setItemSet(Set<String> set) {
        blackList = set;
    }

    public Set<String> getExcludedPackages() {
        // A live key-set view: removing from it also removes from the map.
        return excludedPackages.keySet();
    }

    public Map<String, String> getExcludedPackageMap() {
        return excludedPackages;
    }

    public Set<String> getBlackList() {
        return blackList;
    }

    public Set<String> getWhiteList() {
        return whiteList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRecommandApps(Map<String, RecommandApp> apps) {
        recommandApps = apps;
    }

    public Map<String, RecommandApp> getRecommandApps() {
        return recommandApps;
    }

    public void setAccreditApps(Map<String, JSONObject> apps) {
        accreditApps = apps;
    }

    public Map<String, JSONObject> getConfigMap() {
        return accreditApps;
    }

    public Set<String> getTransformPackages() {
        return transformPackages;
    }

    public void setHasUnreadFeedback(boolean b) {
        unreadFeedback = b;
    }

    public boolean hasUnreadFeedback() {
        return unreadFeedback;
    }

    public void setUpdateAvailable(boolean b) {
        updateAvailable = b;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setIdentified(boolean b) {
        identified = b;
    }

    public void setPrivateSafeEnabled(boolean b) {
        privateSafeEnabled = b;
    }

    public void setCommentVerified(boolean b) {
        commentVerified = b;
    }

    /**
     * DefualtLocationActivity uses this to skip ReleaseCustomLocationActivity; it stays false
     * until setCommentVerified(true) is called in this process.
     */
    public boolean isCommentVerified() {
        return commentVerified;
    }
}
