/*
 * Thin wrapper over android.util.Log, gated by the static enabled flag, which is false until set.
 * The formatted variants catch errors from String.format, such as a pattern that doesn't fit its
 * arguments, and print them instead of throwing. logError is the only method that logs regardless
 * of the flag.
 */
package com.welrovex.chaos.helper.utils;

import android.util.Log;

public class Logger {
    public static boolean enabled;

    public static void info(String TAG, String makeFormat, Object... formatArgs) {
        if (enabled) {
            try {
                Log.i(TAG, String.format(makeFormat, formatArgs));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the others, d neither formats nor catches exceptions.
     */
    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * makeFormat is logged as is, without formatting, so '%' characters need no escaping.
     */
    public static void error(String tag, String makeFormat) {
        if (enabled) {
            try {
                Log.e(tag, makeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void errorFormatted(String tag, String makeFormat, Object... formatArgs) {
        if (enabled) {
            try {
                Log.e(tag, String.format(makeFormat, formatArgs));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void warnFormatted(String tag, String makeFormat, Object... formatArgs) {
        if (enabled) {
            try {
                Log.w(tag, String.format(makeFormat, formatArgs));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void verboseFormatted(String tag, String makeFormat, Object... formatArgs) {
        if (enabled) {
            try {
                Log.v(tag, String.format(makeFormat, formatArgs));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Falls back to an empty string if building the trace fails.
     */
    public static String getStackTraceString(Throwable tr) {
        String trace = "";
        try {
            trace = Log.getStackTraceString(tr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trace;
    }

    /**
     * Not gated by enabled, so errors always reach the log.
     */
    public static void logError(String tag, Throwable tr) {
        Log.e(tag, getStackTraceString(tr));
    }
}
