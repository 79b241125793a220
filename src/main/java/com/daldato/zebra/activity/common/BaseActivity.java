/*
 * Base screen that gives every subclass the same status-bar colour and paired slide animations,
 * with the closing slide hooked into the back key. Subclasses call the helpers at the right
 * moments, because overridePendingTransition only affects the transition just started or finished.
 */
package com.daldato.zebra.activity.common;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.daldato.zebra.R;

/**
 * Every screen calls afterSetContentView() after setContentView and applyOpenTransition() after
 * startActivity.
 */
public class BaseActivity extends AppCompatActivity {

    /** Window setup after setContentView: status bar in the app colour. */
    public void afterSetContentView() {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /** Open transition, right after startActivity. */
    public void applyOpenTransition() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /** Close transition, right after finish. */
    public void afterFinish() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which normally finishes the activity, so the slide replaces the
        // default closing animation.
        afterFinish();
    }
}
