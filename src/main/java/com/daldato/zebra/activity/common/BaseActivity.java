package com.daldato.zebra.activity.common;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.daldato.zebra.R;

/**
 * Every screen calls one "after setContentView" hook and one "after startActivity" hook; each
 * family has several names across the screens, and all of them run the same code.
 */
public class BaseActivity extends AppCompatActivity {

    /** Window setup after setContentView: portrait, status bar in the app colour. */
    public void setupWindow() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public void initWindow() { setupWindow(); }
    public void afterSetContentView() { setupWindow(); }
    public void initWindowStyle() { setupWindow(); }
    public void initContentView() { setupWindow(); }
    public void initStatusBar() { setupWindow(); }
    public void onContentViewSet() { setupWindow(); }
    public void initBaseViews() { setupWindow(); }
    public void initViews() { setupWindow(); }
    public void afterSetContent() { setupWindow(); }
    public void initView() { setupWindow(); }
    public void setupBaseView() { setupWindow(); }
    public void setupToolbar() { setupWindow(); }

    /** Open transition, right after startActivity. */
    public void applyOpenTransition() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void afterStartActivity() { applyOpenTransition(); }
    public void overrideTransition() { applyOpenTransition(); }
    public void applyEnterTransition() { applyOpenTransition(); }
    public void playOpenTransition() { applyOpenTransition(); }
    public void playOpenAnimation() { applyOpenTransition(); }
    public void onLocationSelected() { applyOpenTransition(); }
    public void exitPage() { applyOpenTransition(); }

    /** Close transition, right after finish. */
    public void afterFinish() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        afterFinish();
    }
}
