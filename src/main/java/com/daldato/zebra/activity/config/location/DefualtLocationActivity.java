/*
 * Three result-chained request codes gate the map path. When the review is not verified,
 * ReleaseCustomLocationActivity runs first. Next comes OpenLocationPermissionActivity, then
 * UserSetLocationActivity, and each step starts only after RESULT_OK from the one before. City,
 * search, current-place and map results all end in saveLocation. That method edits the cached
 * location row, writes it, broadcasts the change and reloads the screen.
 */
package com.daldato.zebra.activity.config.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.location.user.UserSetLocationActivity;
import com.daldato.zebra.entity.LocationCustom;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.sqlite.dao.LocationCustomManager;

/**
 * Fake location of the host package, which every app without its own row falls back to, or, with
 * "custom", "pkg" and "appName", of one app. A city, a searched place, a place detail or a map
 * point is saved through LocationCustomManager; a "revert" result turns faking off.
 */
public class DefualtLocationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * requestPlace is shared by search and the current-place detail, since both return a full
     * place or a revert.
     */
    final int requestCity = 1;
    final int requestPlace = 2;
    final int requestRelease = 3;
    final int requestPermission = 4;
    final int requestMap = 5;

    TextView tvStatus;
    TextView tvPoi;
    TextView tvAddress;
    TextView tvCity;

    LocationCustomManager locationDao;
    String pkg;
    /**
     * Row last read by refreshLocation. saveLocation edits this same object, and the object is
     * re-read after every write.
     */
    LocationCustom location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defualt_location);
        afterSetContentView();

        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvPoi = (TextView) findViewById(R.id.tv_poi);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCity = (TextView) findViewById(R.id.tv_city);
        for (int id : new int[]{R.id.iv_back, R.id.ll_current, R.id.ll_city, R.id.ll_search, R.id.ll_user_set, R.id.ll_custom_apps}) {
            findViewById(id).setOnClickListener(this);
        }

        pkg = getPackageName();
        if (getIntent().getBooleanExtra("custom", false)) {
            pkg = getIntent().getStringExtra("pkg");
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("appName"));
            findViewById(R.id.ll_custom_apps).setVisibility(View.GONE);
        }
        locationDao = new LocationCustomManager(this);
        refreshLocation();
    }

    private void refreshLocation() {
        location = locationDao.getByPackage(pkg);
        // Any value other than 1, or no row at all, counts as faking off.
        boolean enabled = location != null && location.getIsEnabel() == 1;
        tvStatus.setText(enabled ? "虚拟地理位置" : "本机真实位置");
        // Place and address are blank while off. City still shows whenever a row exists, because a
        // city-only pick can store a row without enabling it.
        tvPoi.setText(enabled ? location.getPoi() : "");
        tvAddress.setText(enabled ? location.getAddress() : "");
        tvCity.setText(location != null ? location.getCity() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                // Returns instead of breaking so applyOpenTransition is skipped; the back press
                // already applied the closing slide.
                return;
            case R.id.ll_current:
                // the place in use, with the button that reverts it
                if (location == null || location.getIsEnabel() != 1) return;
                // Passes the row as a Serializable extra; the detail screen's answer comes back
                // under requestPlace.
                Intent detail = new Intent(this, LocationDetailActivity.class);
                detail.putExtra("config", location);
                startActivityForResult(detail, requestPlace);
                break;
            case R.id.ll_city:
                startActivityForResult(new Intent(this, SelectCityActivity.class), requestCity);
                break;
            case R.id.ll_search:
                startActivityForResult(new Intent(this, SearchLocationActivity.class), requestPlace);
                break;
            case R.id.ll_user_set:
                // a map point is unlocked by a verified review screenshot, then needs the location permission
                if (AppSettings.getInstance().isCommentVerified()) {
                    startActivityForResult(new Intent(this, OpenLocationPermissionActivity.class), requestPermission);
                } else {
                    startActivityForResult(new Intent(this, ReleaseCustomLocationActivity.class), requestRelease);
                }
                break;
            case R.id.ll_custom_apps:
                startActivity(new Intent(this, CustomLocationActivity.class));
                break;
        }
        // Reached by every case that breaks, right after its startActivity or
        // startActivityForResult call.
        applyOpenTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored at every step, so the map chain simply stops wherever the
        // user backs out.
        if (resultCode != RESULT_OK) return;
        if (requestCode == requestRelease) {
            // Chained screens are started without applyOpenTransition, so they use the default
            // animation.
            startActivityForResult(new Intent(this, OpenLocationPermissionActivity.class), requestPermission);
        } else if (requestCode == requestPermission) {
            Intent map = new Intent(this, UserSetLocationActivity.class);
            // Null when nothing is stored yet for this package.
            map.putExtra("location", location);
            startActivityForResult(map, requestMap);
        } else if (data != null) {
            // requestMap also lands here and is treated as a full place, because only requestCity
            // sets cityOnly.
            saveLocation(data, requestCode == requestCity);
        }
    }

    private void saveLocation(Intent data, boolean cityOnly) {
        // Revert changes only the enable flag; every other stored field is kept.
        if (data.getBooleanExtra("revert", false)) {
            locationDao.setEnabled(pkg, 0);
        } else {
            boolean isNew = location == null;
            if (isNew) {
                location = new LocationCustom();
                location.setPackageName(pkg);
            }
            // City is written on every save, including full places. A result without "city" stores
            // null.
            location.setCity(data.getStringExtra("city"));
            if (!cityOnly) {
                location.setPoi(data.getStringExtra("n"));
                // Missing coordinates fall back to 0.
                location.setLat(data.getDoubleExtra("lat", 0));
                location.setLon(data.getDoubleExtra("lon", 0));
                location.setAddress(data.getStringExtra("ad"));
                location.setImg(data.getStringExtra("img"));
                location.setDiscript(data.getStringExtra("d"));
                location.setWifi(data.getStringExtra("wifi"));
                location.setCell(data.getStringExtra("cell"));
                // Only a full place enables faking. For example, picking a city for a package with
                // no row stores a row that holds just the city and stays off, because the new
                // object's flag defaults to 0.
                location.setIsEnabel(1);
            }
            if (isNew) {
                locationDao.save(location);
            } else {
                // Existing rows are updated by package name, which is the row's indexed field.
                locationDao.update(pkg, location);
            }
        }
        sendBroadcast(new Intent("com.daldato.zebra.CONFIG_CHANGED"));
        refreshLocation();
    }
}
