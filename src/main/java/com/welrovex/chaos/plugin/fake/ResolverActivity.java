/*
 * Closes itself as soon as it is created; super.onCreate must run first, as Activity requires, and
 * no layout is ever set, so nothing is shown.
 */
package com.welrovex.chaos.plugin.fake;

import android.app.Activity;
import android.os.Bundle;

/**
 * The stub chooser for an intent that several installed-app activities take.
 * Stand-in: the engine resolves such an intent to the first activity that takes it, so nothing is
 * left to choose and the screen closes.
 */
public class ResolverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
