/*
 * Static screen that inflates its layout and colours the status bar. Its back button calls
 * onBackPressed, so BaseActivity's closing slide runs. It holds no other logic or state.
 */
package com.daldato.zebra.activity.config.silence;

import android.os.Bundle;
import android.view.View;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;

/**
 * 后台静默, opened from the settings hub.
 */
public class SlienceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slience);
        afterSetContentView();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
