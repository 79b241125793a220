/*
 * Carries an Intent, its ActivityInfo and a ComponentName, and moves all three in and out of
 * another Intent's extras under fixed keys from ChaosConstants.
 */
package com.welrovex.chaos.parcel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.welrovex.chaos.constants.ChaosConstants;

public class ActivityIntentData {
    public Intent intent;
    public ActivityInfo activityInfo;
    public ComponentName componentName;

    public ActivityIntentData(Intent intent, ActivityInfo activityInfo, ComponentName componentName) {
        this.intent = intent;
        this.activityInfo = activityInfo;
        this.componentName = componentName;
    }

    /**
     * Reads each field back from extras written by saveToIntent. A key that is absent leaves that
     * field null.
     */
    public ActivityIntentData(Intent launchIntent) {
        intent = launchIntent.getParcelableExtra(ChaosConstants.EXTRA_INTENT);
        activityInfo = launchIntent.getParcelableExtra(ChaosConstants.EXTRA_ACTIVITY_INFO);
        componentName = launchIntent.getParcelableExtra(ChaosConstants.EXTRA_COMPONENT_NAME);
    }

    /**
     * Mirror of the reading constructor, so the three keys must stay in step with it.
     */
    public void saveToIntent(Intent launchIntent) {
        launchIntent.putExtra(ChaosConstants.EXTRA_INTENT, intent);
        launchIntent.putExtra(ChaosConstants.EXTRA_ACTIVITY_INFO, activityInfo);
        launchIntent.putExtra(ChaosConstants.EXTRA_COMPONENT_NAME, componentName);
    }
}
