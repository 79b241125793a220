/*
 * Shows the brand and model stored for one package, or the real Build values when no row exists,
 * and lets the user store new values or switch the stored ones off. Every write goes through
 * DeviceCustomManager, then onDeviceChanged broadcasts "com.daldato.zebra.CONFIG_CHANGED" and
 * reloads the fields. As a result, the screen always reflects what is stored. pkg is fixed in
 * onCreate and used for every read and write.
 */
package com.daldato.zebra.activity.config.device;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.DeviceCustom;
import com.daldato.zebra.sqlite.dao.DeviceCustomManager;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.ToastUtils;

/**
 * Fake device brand and model of the host package, which every app without its own row falls back
 * to, or, with "custom", "pkg" and "appName", of one app.
 */
public class DeviceActivity extends BaseActivity implements View.OnClickListener {
    TextView tvStatus;
    EditText etPinpai;
    EditText etXinghao;

    DeviceCustomManager deviceDao;
    /**
     * The host package unless the "custom" extra selects another app's package.
     */
    String pkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        afterSetContentView();

        tvStatus = (TextView) findViewById(R.id.tv_status);
        etPinpai = (EditText) findViewById(R.id.et_pinpai);
        etXinghao = (EditText) findViewById(R.id.et_xinghao);
        for (int id : new int[]{R.id.iv_back, R.id.tv_btn_save, R.id.tv_btn_revert, R.id.ll_custom_apps}) {
            findViewById(id).setOnClickListener(this);
        }

        pkg = getPackageName();
        if (getIntent().getBooleanExtra("custom", false)) {
            pkg = getIntent().getStringExtra("pkg");
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("appName"));
            // The per-app list entry is hidden while one app is already being edited.
            findViewById(R.id.ll_custom_apps).setVisibility(View.GONE);
        }
        deviceDao = new DeviceCustomManager(this);
        refreshDevice();
    }

    private void refreshDevice() {
        DeviceCustom device = deviceDao.getByPackage(pkg);
        // A row can exist yet be off after a revert. In that case the status shows the real-device
        // label.
        boolean enabled = device != null && device.getIsEnable() == 1;
        tvStatus.setText(enabled ? "虚拟设备信息" : "本机设备信息");
        // Stored values stay in the fields even while off, so saving again re-enables them. With
        // no row, the real Build values prefill the fields.
        etPinpai.setText(device != null ? device.getPinpai() : Build.BRAND);
        etXinghao.setText(device != null ? device.getXinghao() : Build.MODEL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_save:
                saveDevice();
                break;
            case R.id.tv_btn_revert:
                // Clears only the enable flag, leaving the stored brand and model to reappear on
                // refresh.
                deviceDao.setEnabled(pkg, 0);
                onDeviceChanged();
                break;
            case R.id.ll_custom_apps:
                startActivity(new Intent(this, CustomDeviceActivity.class));
                applyOpenTransition();
                break;
        }
    }

    private void saveDevice() {
        String pinpai = etPinpai.getText().toString().trim();
        String xinghao = etXinghao.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise a toast asks for both and
        // nothing is written.
        if (StringUtils.isEmpty(pinpai) || StringUtils.isEmpty(xinghao)) {
            ToastUtils.showToast(this, "请输入品牌和型号");
            return;
        }
        // Looked up again so an existing row is updated rather than saved a second time.
        DeviceCustom device = deviceDao.getByPackage(pkg);
        boolean isNew = device == null;
        if (isNew) {
            device = new DeviceCustom();
            device.setPackageName(pkg);
        }
        device.setPinpai(pinpai);
        device.setXinghao(xinghao);
        // Saving always turns faking on, including for a row that revert had switched off.
        device.setIsEnable(1);
        if (isNew) {
            deviceDao.save(device);
        } else {
            deviceDao.update(device);
        }
        onDeviceChanged();
    }

    private void onDeviceChanged() {
        sendBroadcast(new Intent("com.daldato.zebra.CONFIG_CHANGED"));
        refreshDevice();
    }
}
