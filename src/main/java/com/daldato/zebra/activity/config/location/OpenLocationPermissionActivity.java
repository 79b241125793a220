/*
 * Keeps the user on a prompt until fine location permission is granted through system settings.
 * The open button calls PermissionUtils to reach the settings screen. Every onResume, including
 * the return from settings, repeats the permission check and finishes with RESULT_OK once it
 * passes. Back and cancel leave through onBackPressed without setting any result.
 */
package com.daldato.zebra.activity.config.location;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.PermissionUtils;

public class OpenLocationPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_location_permission);
        afterSetContentView();
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // leave as soon as the location permission is no longer reported as missing
        if (PermissionUtils.checkPermission(this, 1, Manifest.permission.ACCESS_FINE_LOCATION) != 1) {
            // onResume also runs on first display. If the check already passes when the screen
            // opens, it closes right away with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_btn_open, R.id.tv_btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            // Cancel behaves exactly like back.
            case R.id.tv_btn_cancel:
                onBackPressed();
                break;
            case R.id.tv_btn_open:
                PermissionUtils.openPermissionSettings(this);
                applyOpenTransition();
                break;
        }
    }

}
