/*
 * Keeps the last Toast in a static field so each new one can cancel the previous one first.
 */
package com.daldato.zebra.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one on screen.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String text) {
        showToastWithGravity(context, text, 0);
    }

    public static void showToastWithGravity(Context context, String text, int gravity) {
        cancelToast();
        // Made from the application context so the held toast does not keep an activity alive.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Gravity 0 keeps the system's default position; any other value is used with zero
        // offsets.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
