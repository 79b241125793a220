/*
 * Lists apps that the core service reports as installed in it and that the device's PackageManager
 * can also resolve, leaving out one fixed package. Each row shows the app's icon and label and has
 * a delete button that opens the system uninstall screen. refreshList rebuilds the shared
 * packageNames list that the adapter reads. It runs once in onCreate and again whenever one of the
 * two custom package broadcasts arrives. When the rebuilt list is empty the activity closes itself
 * with a slide animation. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.daldato.zebra.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近转移app通知
 *
 */
public class NotifyTransformedAppActivity extends BaseActivity {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    AppListAdapter adapter;
    PackageManager packageManager;
    /**
     * Cleared and refilled by refreshList. Each entry is a package name that PackageManager
     * resolved when the list was last built.
     */
    List<String> packageNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_transformed_app);
        afterSetContentView();
        ButterKnife.bind(this);

        // The receiver listens only for the two custom actions below and stays registered for the
        // whole life of the activity.
        receiver = new InstalledAppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldato.zebra.INSTALLED_PACKAGE_ADDED");
        intentFilter.addAction("com.daldato.zebra.INSTALLED_PACKAGE_REMOVED");
        registerReceiver(receiver,intentFilter);

        packageManager = getPackageManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter();
        recyclerView.setAdapter(adapter);
        refreshList();
    }

    private void refreshList() {
        packageNames.clear();
        // The flag value 0 is passed through unchanged.
        List<InstalledAppInfo> apps = ChaosCore.getInstance().getInstalledApps2(0);
        if(apps != null){
            for(InstalledAppInfo appInfo:apps){
                // One fixed package name is always skipped.
                if("com.tencent.mm".equals(appInfo.packageName))//跳过微信
                    continue;
                try {
                    // This lookup only checks that the package exists on the device.
                    // NameNotFoundException leaves the entry out, so apps the core lists but the
                    // device lacks never appear.
                    packageManager.getApplicationInfo(appInfo.packageName,0);
                    packageNames.add(appInfo.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        // The adapter is only notified when there are rows to show. An empty result closes the
        // activity instead.
        if(packageNames.size() > 0){
            adapter.notifyDataSetChanged();
        }else {
            try {
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    InstalledAppReceiver receiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver is only called when onCreate got as far as creating the receiver.
        if(receiver != null)
            unregisterReceiver(receiver);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Reports analytics event "5" and then starts ACTION_DELETE with a package: URI, which asks
     * the system to uninstall that app. The list changes only when one of the two custom
     * broadcasts arrives afterwards.
     */
    private void uninstallApp(String packageName){
        AnalyticsHelper.reportEvent(this, "5");
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(intent);

    }

    /**
     * Untyped adapter, so every holder is cast to AppViewHolder when bound.
     */
    class AppListAdapter extends RecyclerView.Adapter{


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(NotifyTransformedAppActivity.this).inflate(R.layout.item_notify_app,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The package may have gone since refreshList ran. In that case the exception is
            // printed and the row shows the package name, with no delete action.
            final String packageName = packageNames.get(position);
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,0);
                String label = applicationInfo.loadLabel(packageManager).toString();
                Drawable iconDrawable = packageManager.getApplicationIcon(applicationInfo);

                AppViewHolder viewHolder = (AppViewHolder)holder;
                viewHolder.iconView.setImageDrawable(iconDrawable);
                viewHolder.nameView.setText(label);
                // A new listener is set on each bind and captures this position's package name, so
                // a recycled row never deletes the app it showed before.
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uninstallApp(packageName);
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ((AppViewHolder) holder).nameView.setText(packageName);
                ((AppViewHolder) holder).deleteView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return packageNames.size();
        }

        /**
         * Looks up the icon, name and delete views once per holder, so binding does not search the
         * row again.
         */
        class AppViewHolder extends RecyclerView.ViewHolder{

            public ImageView iconView;
            public TextView nameView,deleteView;

            public AppViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView)itemView.findViewById(R.id.iv_icon);
                nameView = (TextView)itemView.findViewById(R.id.tv_name);
                deleteView = (TextView)itemView.findViewById(R.id.tv_btn_del);
            }
        }
    }

    /**
     * Both registered actions lead to the same full refreshList. A broadcast with any other action
     * is logged and ignored.
     */
    public class InstalledAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.error("测试","onReceive action = " + action);
            if("com.daldato.zebra.INSTALLED_PACKAGE_ADDED".equals(action)){//安装成功

                refreshList();
            }else if("com.daldato.zebra.INSTALLED_PACKAGE_REMOVED".equals(action)){
                refreshList();
            }
        }
    }

}
