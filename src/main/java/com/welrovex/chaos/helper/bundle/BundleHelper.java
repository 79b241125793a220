package com.welrovex.chaos.helper.bundle;

import android.os.Bundle;

/**
 * Another name for helper.compat.BundleHelper.
 */
public class BundleHelper extends com.welrovex.chaos.helper.compat.BundleHelper {

    public static void prepare(Bundle bundle) {
        prepareBundle(bundle);
    }
}
