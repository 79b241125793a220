/*
 * Collects the string keys for intent extras and bundle entries, so the code that sends a value
 * and the code that reads it use the same name.
 */
package com.welrovex.chaos.constants;

/**
 * Extra and bundle keys of the engine.
 */
public class ChaosConstants {
    /** The original intent carried inside a stub or proxy intent. */
    public static final String EXTRA_INTENT = "chaos.intent";
    public static final String EXTRA_ACTIVITY_INFO = "chaos.activity_info";
    public static final String EXTRA_COMPONENT_NAME = "chaos.component_name";
    public static final String EXTRA_COMPONENT = "chaos.component";
    public static final String EXTRA_PACKAGE_NAME = "chaos.package_name";
    public static final String EXTRA_CALLER_COMPONENT = "chaos.caller_component";
    public static final String EXTRA_PENDING_FLAG = "chaos.pending_flag";
    /** Bundle holding the KEY_UI_CALLBACK binder on a launch intent. */
    public static final String EXTRA_CALLBACK_BUNDLE = "chaos.callback_bundle";
    public static final String EXTRA_BINDER = "chaos.extra_binder";
    public static final String EXTRA_BUNDLE = "chaos.extra_bundle";
    public static final String EXTRA_INT = "chaos.extra_int";
    public static final String EXTRA_STRING = "chaos.extra_string";

    /**
     * Names of entries inside bundles rather than intent extras.
     */
    public static final String KEY_UI_CALLBACK = "chaos.ui_callback";
    public static final String KEY_BINDER = "chaos.binder";
    public static final String KEY_APP_THREAD = "chaos.app_thread";
    public static final String KEY_PID = "chaos.pid";
}
