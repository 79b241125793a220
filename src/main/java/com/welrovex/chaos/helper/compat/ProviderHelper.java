/*
 * Wraps ContentResolver.call so a provider call never throws back to the caller.
 */
package com.welrovex.chaos.helper.compat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.welrovex.chaos.helper.utils.Logger;

/**
 * Calls a provider method; null when the provider is missing or the call fails.
 */
public class ProviderHelper {

    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        try {
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            Logger.error("ProviderHelper", "call " + method + " on " + uri + " failed: " + e);
            return null;
        }
    }
}
