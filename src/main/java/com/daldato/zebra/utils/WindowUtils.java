/*
 * Sets the alpha of an activity's own window.
 */
package com.daldato.zebra.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {
    /** Dims the screen behind a popup (1.0 = not dimmed). */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // The changed attributes take effect only once they are set back through setAttributes;
        // 1.0 restores full opacity.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
