/*
 * Adds and removes a full-size cover in the activity's content frame and finds it again by its
 * tag, so neither call needs a stored reference.
 */
package com.daldato.zebra.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the whole screen that takes every touch until it is hidden.
 */
public class LoadingHelper {
    private static final String TAG = "loading";

    public static void showLoading(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A second show while one is up does nothing, so one hide removes it however many shows
        // came before.
        if (content.findViewWithTag(TAG) != null) {
            return;
        }
        FrameLayout cover = new FrameLayout(activity);
        cover.setTag(TAG);
        // Being clickable, the cover consumes taps, so views beneath it get none.
        cover.setClickable(true);
        cover.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last to the content frame, so it draws above the content already there.
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hideLoading(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View cover = content.findViewWithTag(TAG);
        if (cover != null) {
            content.removeView(cover);
        }
    }
}
