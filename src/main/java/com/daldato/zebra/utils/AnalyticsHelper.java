/*
 * Writes each event id to the debug log under the tag "event".
 */
package com.daldato.zebra.utils;

import android.content.Context;

/**
 * Usage events by id. No analytics service is bundled, so the event goes to the log.
 */
public class AnalyticsHelper {
    public static void reportEvent(Context context, String eventId) {
        LogUtils.logDebug("event", eventId);
    }
}
