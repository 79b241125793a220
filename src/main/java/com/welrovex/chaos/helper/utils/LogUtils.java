package com.welrovex.chaos.helper.utils;

/**
 * Another name for Logger's debug log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
