package com.daldato.zebra.activity.config.device;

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
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.entity.DeviceCustom;
import com.daldato.zebra.sqlite.dao.DeviceCustomManager;
import com.daldato.zebra.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists every app installed in the virtual space with its custom brand and model. Each row opens
 * DeviceActivity in custom mode for that package.
 */
public class CustomDeviceActivity extends BaseActivity {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_empty_tip)
    TextView tv_empty_tip;
    @Bind(R.id.ll_tip)
    LinearLayout llTip;

    PackageManager packageManager;

    List<InstalledAppInfo> installedApps;
    Map<String, DeviceCustom> customDevices = new HashMap<>();
    DeviceAdapter adapter;
    DeviceCustomManager customDeviceDao;

    ConfigChangedReceiver configReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_device);
        afterSetContentView();
        ButterKnife.bind(this);

        packageManager = getPackageManager();

        configReceiver = new ConfigChangedReceiver();
        // Listens for the config-changed broadcast so the list reflects settings saved while this
        // screen is open. The registration must stay paired with the unregister in onDestroy.
        registerReceiver(configReceiver, new IntentFilter("com.daldato.zebra.CONFIG_CHANGED"));

        customDeviceDao = new DeviceCustomManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);

        // The tip stays hidden once dismissed, because the dismissal is persisted in ConfigPrefs.
        if (ConfigPrefs.isCustomDeviceTipClicked()) {
            llTip.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.VISIBLE);
        }

        // Runs after the adapter is attached, so notifyDataSetChanged has a target.
        refreshApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (configReceiver != null) {
            unregisterReceiver(configReceiver);
        }
    }

    private void refreshApps() {
        // The list is replaced wholesale and the adapter reads it directly, so a notify must
        // follow.
        installedApps = ChaosCore.getInstance().getInstalledApps2(0);
        if (installedApps != null && installedApps.size() > 0) {
            tv_empty_tip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Keys are package names. A null result is replaced so bindItem can call get without a
            // null check.
            customDevices = customDeviceDao.getAllByPackage();
            if (customDevices == null) {
                customDevices = new HashMap<>();
            }
            adapter.notifyDataSetChanged();
        } else {
            tv_empty_tip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_btn_iknown})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_btn_iknown) {
            llTip.setVisibility(View.GONE);
            ConfigPrefs.setCustomDeviceTipClicked(true);
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(CustomDeviceActivity.this)
                    .inflate(R.layout.item_custom_location_one, recyclerView, false));
        }

        public void bindItem(ItemViewHolder holder, int position) {
            // A failure binding one row is only logged. That row keeps whatever the recycled
            // holder last showed.
            try {
                final InstalledAppInfo appInfo = installedApps.get(position);
                // 应用图标和名字
                ApplicationInfo info = appInfo.getApplicationInfo();
                holder.logo.setImageDrawable(packageManager.getApplicationIcon(info));
                final String name = info.loadLabel(packageManager).toString();
                holder.name.setText(name);

                // Falls back to the entry stored under this app's own package name, which acts as
                // a default for apps without their own entry.
                DeviceCustom dc = customDevices.get(appInfo.packageName);
                if (dc == null) {
                    dc = customDevices.get(getPackageName());
                }
                // An entry with isEnable 0 counts as unset, the same as having no entry.
                final boolean isUnset = dc == null || dc.getIsEnable() == 0;
                if (isUnset) {
                    // 应用没有设置设备信息
                    holder.address.setText("未设置");
                    holder.address.setTextColor(getResources().getColor(R.color.textHint));
                } else {
                    holder.address.setText(dc.getPinpai() + " " + dc.getXinghao());
                    holder.address.setTextColor(getResources().getColor(R.color.linkBlue));
                }

                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event id depends on whether the app already had a setting.
                        AnalyticsHelper.reportEvent(CustomDeviceActivity.this, isUnset ? "42" : "43");
                        Intent intent = new Intent(CustomDeviceActivity.this, DeviceActivity.class);
                        intent.putExtra("custom", true);
                        intent.putExtra("pkg", appInfo.packageName);
                        intent.putExtra("appName", name);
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
            // Before the first refresh, or when the lookup returned null, the list is empty.
            return installedApps != null ? installedApps.size() : 0;
        }
    }

    // 每一项显示的内容
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView address;
        TextView button;

        public ItemViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            button = (TextView) itemView.findViewById(R.id.tv_btn);
        }
    }

    class ConfigChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.daldato.zebra.CONFIG_CHANGED".equals(intent.getAction())) {
                refreshApps();
            }
        }
    }
}
