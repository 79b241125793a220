/*
 * Lists the installed apps reported by ChaosCore and shows, for each, its custom location from the
 * local database or a placeholder when none is enabled. Tapping a row's button opens
 * DefualtLocationActivity for that app. onCreate binds the views, registers a receiver for the
 * config-changed broadcast and loads the data, and the receiver repeats that load whenever the
 * broadcast arrives. installedApps and customLocations are shared state that the adapter reads on
 * every bind. A tip banner stays hidden once dismissed, through a flag in ConfigPrefs.
 */
package com.daldato.zebra.activity.config.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.entity.LocationCustom;
import com.daldato.zebra.sqlite.dao.LocationCustomManager;
import com.daldato.zebra.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomLocationActivity extends BaseActivity {
    PackageManager packageManager;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_empty_tip)
    TextView tv_empty_tip;
    @Bind(R.id.ll_tip)
    LinearLayout llTip;
    List<InstalledAppInfo> installedApps;
    ConfigChangedReceiver configReceiver;
    /**
     * Keyed by package name. Loading only adds or overwrites entries, so for duplicate package
     * names in the DAO rows the last one wins.
     */
    Map<String, LocationCustom> customLocations = new HashMap<>();
    LocationCustomManager locationDao;
    LocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_location);
        afterSetContentView();
        // This must come after setContentView so the generated binder can find the ids.
        // recyclerView, tv_empty_tip and llTip are null until this call.
        ButterKnife.bind(this);
        packageManager = getPackageManager();
        configReceiver = new ConfigChangedReceiver();
        // The receiver stays registered for the activity's whole life and is removed in onDestroy.
        registerReceiver(configReceiver, new IntentFilter("com.daldato.zebra.CONFIG_CHANGED"));
        locationDao = new LocationCustomManager(this);

        // The adapter is attached before any data loads. getItemCount returns 0 while
        // installedApps is still null, so the empty list is safe.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationAdapter();
        recyclerView.setAdapter(adapter);
        // The banner shows until the user taps tv_btn_iknown, which stores the flag checked here.
        if (ConfigPrefs.isCustomLocationTipClicked()) {
            llTip.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.VISIBLE);
        }
        loadInstalledApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate. A receiver left registered would outlive
        // the activity.
        if (configReceiver != null)
            unregisterReceiver(configReceiver);
    }

    private void loadInstalledApps() {
        installedApps = ChaosCore.getInstance().getInstalledApps2(0);
        // A null or empty result shows the empty tip and hides the list, and customLocations is
        // not reloaded in that case.
        if (installedApps != null && installedApps.size() > 0) {
            tv_empty_tip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // For example, rows for packages a and b give two map entries, and a row for a package
            // already present replaces the old entry.
            List<LocationCustom> list = locationDao.getAll();
            if (list != null) {
                for (LocationCustom c : list) {
                    customLocations.put(c.getPackageName(), c);
                }
            }
            // Rebinds every visible row so the new app list and locations both show.
            adapter.notifyDataSetChanged();
        } else {
            tv_empty_tip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    class ConfigChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.daldato.zebra.CONFIG_CHANGED".equals(intent.getAction())) {
                // Replaces installedApps and refreshes customLocations on every matching
                // broadcast.
                loadInstalledApps();
            }
        }
    }

    class LocationAdapter extends RecyclerView.Adapter<LocationViewHolder> {
        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new LocationViewHolder(LayoutInflater.from(CustomLocationActivity.this).inflate(R.layout.item_custom_location_one, recyclerView, false));
        }

        @Override
        public void onBindViewHolder(final LocationViewHolder holder, int position) {
            try {
                // Row order follows the order of the list returned by getInstalledApps2.
                final InstalledAppInfo installedApp = installedApps.get(position);
                final ApplicationInfo info = installedApp.getApplicationInfo();
                holder.logo.setImageDrawable(packageManager.getApplicationIcon(info));
                final String appName = info.loadLabel(packageManager).toString();
                holder.name.setText(appName);
                LocationCustom locationCustom = customLocations.get(installedApp.packageName);
                // For example, an app x with no row of its own shows the host package's entry. If
                // that entry is also missing, locationCustom stays null and the row counts as not
                // set.
                if (locationCustom == null) {
                    // Fall back to the host app's own setting
                    locationCustom = customLocations.get(getPackageName());
                }

                Logger.error("测试", "locationCustom[" + installedApp.packageName + "] = " + locationCustom);

                // A row counts as set only when a record exists and its enabled flag is non-zero.
                // A record whose flag is 0 shows the placeholder in the hint color.
                final boolean notSet = locationCustom == null || locationCustom.getIsEnabel() == 0;
                if (notSet) {
                    holder.address.setText("未设置");
                    holder.address.setTextColor(getResources().getColor(R.color.textHint));
                } else {
                    holder.address.setText(locationCustom.getPoi());
                    holder.address.setTextColor(getResources().getColor(R.color.linkBlue));
                }
                // notSet is captured at bind time, so the reported event id matches what the row
                // displayed when it was bound.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.reportEvent(CustomLocationActivity.this, notSet ? "34" : "35");
                        // The extras tell the next screen it is editing the custom location of
                        // this package and give it the label to show.
                        Intent intent = new Intent(CustomLocationActivity.this, DefualtLocationActivity.class);
                        intent.putExtra("custom", true);
                        intent.putExtra("pkg", installedApp.packageName);
                        intent.putExtra("appName", appName);
                        startActivity(intent);
                        applyOpenTransition();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return installedApps != null ? installedApps.size() : 0;
        }
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up the four child views once per holder, so onBindViewHolder does not search the
         * hierarchy for each row.
         */
        public LocationViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            button = (TextView) itemView.findViewById(R.id.tv_btn);
        }

        ImageView logo;
        TextView name;
        TextView address;
        TextView button;
    }


    /**
     * A single handler for both bound views, told apart by id.
     */
    @OnClick({R.id.iv_back, R.id.tv_btn_iknown})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_iknown:
                // Hides the banner now and stores the flag so onCreate keeps it hidden next time.
                llTip.setVisibility(View.GONE);
                ConfigPrefs.setCustomLocationTipClicked(true);
                break;
        }
    }
}
