/*
 * Pairs a running Activity instance with the ActivityInfo describing it.
 */
package com.welrovex.chaos.plugin.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ActivityRecord {
    public Activity activity;
    public ActivityInfo info;
}
