/*
 * Ends an activity by its token and passes a result code and data, through the hidden
 * ActivityClient singleton reached by reflection.
 */
package com.welrovex.chaos.helper.compat;

import android.content.Intent;
import android.os.IBinder;

import com.welrovex.chaos.helper.utils.ReflectionHelper;

/**
 * Finishes the activity of the token with its result, which the system hands to its caller
 * (ActivityClient, API 31 and later).
 */
public class ActivityResultHelper {

    public static void sendResult(IBinder token, int resultCode, Intent data) {
        // The trailing 0 fills finishActivity's last int parameter, the finish-task mode; 0
        // finishes only this activity and not its task.
        ReflectionHelper.forClassName("android.app.ActivityClient").invoke("getInstance")
                .invoke("finishActivity", token, resultCode, data, 0);
    }
}
