package com.welrovex.chaos.parcel;

import android.content.Intent;

/**
 * Another name for ActivityIntentData, read from a pending or proxy intent.
 */
public class IntentInfo extends ActivityIntentData {

    public IntentInfo(Intent launchIntent) {
        super(launchIntent);
    }
}
