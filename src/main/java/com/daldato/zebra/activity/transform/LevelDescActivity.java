/*
 * Shows a risk summary for one app passed in the "entity" extra, either an installed app or an APK
 * file, and lets the user confirm by sending the same entity back to the caller. onCreate fills in
 * the name and icon, colours the background by the rate, and reveals one row for each bit set in
 * the permission hit mask. An unknown entity type or a missing entity closes the screen after one
 * second with a toast. ButterKnife wires onClick to the back icon and the transform button.
 */
package com.daldato.zebra.activity.transform;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.Logger;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.ApkFile;
import com.daldato.zebra.entity.TransformAppInfo;
import com.daldato.zebra.utils.ToastUtils;

import java.io.Serializable;

public class LevelDescActivity extends BaseActivity {
    /**
     * Kept so that returnResult can send back exactly the object that was received.
     */
    private Serializable entity;

    @Bind(R.id.ll_risk_lxr)
    LinearLayout llRiskLxr;
    @Bind(R.id.ll_risk_dw)
    LinearLayout llRiskDw;
    @Bind(R.id.ll_risk_dx)
    LinearLayout llRiskDx;
    @Bind(R.id.ll_risk_thjl)
    LinearLayout llRiskThjl;
    @Bind(R.id.ll_risk_xc)
    LinearLayout llRiskXc;
    @Bind(R.id.ll_risk_camera)
    LinearLayout llRiskCamera;
    @Bind(R.id.ll_risk_record)
    LinearLayout llRiskRecord;
    @Bind(R.id.ll_risk_daily)
    LinearLayout llRiskDaily;
    @Bind(R.id.ll_risk_bg)
    LinearLayout llRiskBg;
    @Bind(R.id.ll_risk_autostart)
    LinearLayout llRiskAutoStart;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_btn_transform)
    TextView tvBtnTransform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_desc);

        // Runs between setContentView and ButterKnife.bind. Binding needs the inflated layout, so
        // it cannot move above setContentView.
        afterSetContentView();

        ButterKnife.bind(this);

        entity = getIntent().getSerializableExtra("entity");

        if (entity != null) {
            int rate;
            int hit;
            // isInstance also matches subclasses. An entity of any other type gets a rate and hit
            // of -1 and takes the close path.
            if (TransformAppInfo.class.isInstance(entity)) {
                TransformAppInfo item = (TransformAppInfo) entity;
                rate = item.getRate();
                hit = item.getPermissionHit();
                tvBtnTransform.setText("");
                tvName.setText(item.getAppName());
                PackageManager pm = getPackageManager();
                ApplicationInfo info = null;
                try {
                    // If the package is not installed, NameNotFoundException is caught and the
                    // logo keeps its layout default.
                    info = pm.getApplicationInfo(item.getPackageName(), 0);
                    ivLogo.setImageDrawable(info.loadIcon(pm));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (ApkFile.class.isInstance(entity)) {
                ApkFile item = (ApkFile) entity;
                rate = item.getRate();
                hit = item.getPermissionHit();
                tvBtnTransform.setText("");
                tvName.setText(item.getName());
                ivLogo.setImageDrawable(item.getIconDrawble());
            } else {
                rate = -1;
                hit = -1;
            }

            // A rate of -1, whether reported by the entity or set for an unknown type, closes the
            // screen after 1000 ms instead of showing the risk rows.
            if (rate == -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(LevelDescActivity.this, "");
                        LevelDescActivity.this.onBackPressed();
                    }
                }, 1000);
            } else {
                // Thresholds: 60 and above is high, 20 to 59 is medium, and below 20 is low. For
                // example, a rate of 45 selects bg_risk_midle.
                if (rate >= 60) {
                    llRiskBg.setBackgroundResource(R.drawable.bg_risk_high);
                } else if (rate >= 20) {
                    llRiskBg.setBackgroundResource(R.drawable.bg_risk_midle);
                } else {
                    llRiskBg.setBackgroundResource(R.drawable.bg_risk_low);
                }
                Logger.error("", "hit = " + hit);

                // Each bit of the hit mask marks one risky permission
                if (((hit >> 0) & 0x01) == 1) {
                    llRiskLxr.setVisibility(View.VISIBLE);
                }

                if (((hit >> 1) & 0x01) == 1) {
                    llRiskDx.setVisibility(View.VISIBLE);
                }

                if (((hit >> 2) & 0x01) == 1) {
                    llRiskThjl.setVisibility(View.VISIBLE);
                }
                if (((hit >> 3) & 0x01) == 1) {
                    llRiskXc.setVisibility(View.VISIBLE);
                }

                if (((hit >> 4) & 0x01) == 1) {
                    llRiskDw.setVisibility(View.VISIBLE);
                }

                if (((hit >> 5) & 0x01) == 1) {
                    llRiskRecord.setVisibility(View.VISIBLE);
                }

                if (((hit >> 6) & 0x01) == 1) {
                    llRiskDaily.setVisibility(View.VISIBLE);
                }

                if (((hit >> 7) & 0x01) == 1) {
                    llRiskCamera.setVisibility(View.VISIBLE);
                }

                if (((hit >> 8) & 0x01) == 1) {
                    llRiskAutoStart.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no entity at all, the screen shows the same delayed toast and closes, as in the
            // -1 rate case.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(LevelDescActivity.this, "");
                    LevelDescActivity.this.onBackPressed();
                }
            }, 1000);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_btn_transform})
    public void onClick(View view) {
        // The ids come from the binder's two listeners; default covers any other view passed in.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_transform: {
                returnResult();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Sets RESULT_OK with the entity under the same "entity" key before going back, so the
     * caller's result carries the object it passed in.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("entity", entity);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Field initializers run before onCreate, so this handler is ready for the postDelayed calls
     * above; it is tied to the main thread that creates the activity.
     */
    Handler handler = new Handler();
}
