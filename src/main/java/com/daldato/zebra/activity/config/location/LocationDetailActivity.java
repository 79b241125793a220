/*
 * Shows one location and reports the user's choice back to the caller through setResult. onCreate
 * reads the location either from a serialized LocationCustom under "config" or from individual
 * extras. That choice also sets the bottom button's label, background and action. With a config
 * the button returns only a "revert" flag; otherwise it returns every location field. The header
 * image is loaded darkened and the description is rendered as rich text.
 */
package com.daldato.zebra.activity.config.location;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.LocationCustom;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.ShareHelper;
import com.zzhoujay.richtext.RichText;

public class LocationDetailActivity extends BaseActivity {

    @Bind(R.id.iv_top_bg)
    ImageView ivTopBg;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_btn)
    TextView tvBtn;
    /**
     * These defaults hold only until onCreate runs. On the extras path, getStringExtra returns
     * null for any missing key.
     */
    String name = "";
    double longitude;
    double latitude;
    String address = "";
    String city = "";
    String imageUrl = "";
    String description = "";
    String wifiInfo = "";
    String cellInfo = "";
    LocationCustom location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        afterSetContentView();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and tvBtn is used just below.
        ButterKnife.bind(this);


        // A non-null "config" selects the revert branch. The cast throws ClassCastException if
        // that extra holds some other Serializable type.
        location = (LocationCustom) getIntent().getSerializableExtra("config");
        if (location != null) {
            imageUrl = location.getImg();
            name = location.getPoi();
            longitude = location.getLon();
            latitude = location.getLat();
            address = location.getAddress();
            city = location.getCity();
            description = location.getDiscript();
            wifiInfo = location.getWifi();
            cellInfo = location.getCell();
            tvBtn.setText("恢复真实位置");
            tvBtn.setBackgroundResource(R.drawable.bg_btn_pop_red);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The result carries only revert=true, not the location fields. Event "32" is
                    // reported first.
                    AnalyticsHelper.reportEvent(LocationDetailActivity.this, "32");

                    Intent data = new Intent();
                    data.putExtra("revert", true);
                    // setResult precedes onBackPressed, because a result set after the activity
                    // finishes is not delivered.
                    setResult(RESULT_OK, data);
                    onBackPressed();
                }
            });
        } else {
            // Missing extras leave the strings null and the coordinates 0. For example, an intent
            // without "lat" gives latitude 0.0.
            imageUrl = getIntent().getStringExtra("img");
            name = getIntent().getStringExtra("n");
            longitude = getIntent().getDoubleExtra("lon", 0);
            latitude = getIntent().getDoubleExtra("lat", 0);
            address = getIntent().getStringExtra("ad");
            city = getIntent().getStringExtra("city");
            description = getIntent().getStringExtra("d");
            wifiInfo = getIntent().getStringExtra("wifi");
            cellInfo = getIntent().getStringExtra("cell");
            tvBtn.setText("定位到此");
            tvBtn.setBackgroundResource(R.drawable.bg_btn_pop_ok);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns every field under the same keys it was read from. The caller can
                    // therefore read the result the same way it built the request.
                    Intent data = new Intent();
                    data.putExtra("n", name);
                    data.putExtra("lat", latitude);
                    data.putExtra("lon", longitude);
                    data.putExtra("ad", address);
                    data.putExtra("city", city);
                    data.putExtra("d", description);
                    data.putExtra("img", imageUrl);
                    data.putExtra("wifi", wifiInfo);
                    data.putExtra("cell", cellInfo);
                    setResult(RESULT_OK, data);
                    AnalyticsHelper.reportEvent(LocationDetailActivity.this, "27");
                    onBackPressed();
                }
            });
        }
        // Both branches meet here, so the name and address come from whichever source was used.
        tvName.setText(name);
        tvAddress.setText(address);
        // Glide is bound to the application context, not to this activity's lifecycle. centerCrop
        // fills ivTopBg.
        Glide.with(getApplication()).load(imageUrl).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // darken the header image
                resource.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                // Returning false lets Glide still place the now-filtered drawable into ivTopBg
                // itself.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                // Returning false on failure leaves the error handling to Glide's default
                // behaviour for the target.
                return false;
            }
        }).into(ivTopBg);

        // description is rendered as rich text rather than plain setText, so markup in it is
        // interpreted.
        RichText.from(description).into(tvDesc);
    }

    @OnClick({R.id.iv_back, R.id.iv_btn_share})
    public void onClick(View view) {
        // Only the back and share ids reach here through the binder. Any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_btn_share:
                AnalyticsHelper.reportEvent(this, "26");
                ShareHelper.showShareMenu(this);
                break;

        }
    }


}
