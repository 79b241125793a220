/*
 * Writes debug and info lines to logcat under one fixed tag, with a bracketed label before each
 * message. A String prefix is used as given, and any other object supplies its class's simple
 * name, so callers can pass this.
 */
package com.daldato.zebra.utils;

import android.util.Log;

public class LogUtils {
    /**
     * prefix must be non-null, because getClass is called on it before logging.
     */
    public static void logDebug(Object prefix, Object msg) {
        if (prefix.getClass().equals(String.class))
            Log.d("com.daldato.zebra", "[" + prefix + "]" + msg);
        else
            Log.d("com.daldato.zebra", "[" + prefix.getClass().getSimpleName() + "]" + msg);
    }
    public static void logInfo(Object prefix, Object msg) {
        if (prefix.getClass().equals(String.class))
            Log.i("com.daldato.zebra", "[" + prefix + "]" + msg);
        else
            Log.i("com.daldato.zebra", "[" + prefix.getClass().getSimpleName() + "]" + msg);
    }

    public static void logDebugMessage(String msg) {
        Log.d("com.daldato.zebra", msg);
    }
}
