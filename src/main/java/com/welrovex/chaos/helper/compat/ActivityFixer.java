/*
 * Accepts an activity or a context and changes nothing; the activity overload forwards to the
 * context overload, so both paths end in the same empty method.
 */
package com.welrovex.chaos.helper.compat;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in. Fixing the package internals of an installed app's activity or context belongs to
 * running that app's own code in a stub slot, which this build does not rebuild; what passes
 * through here are the host's own activities and contexts, which need nothing.
 */
public class ActivityFixer {

    public static void fix(Activity activity) {
        fix((Context) activity);
    }

    public static void fix(Context context) {
    }
}
