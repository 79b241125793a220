/*
 * Takes an activity and leaves it untouched; calling it has no effect on the activity or its
 * window.
 */
package com.welrovex.chaos.helper.compat;

import android.app.Activity;

/**
 * Stand-in, like ActivityFixer: patching the window internals of an installed app's activity
 * belongs to running that app's own code, which this build does not rebuild.
 */
public class ActivityPatcher {

    public static void patch(Activity activity) {
    }
}
