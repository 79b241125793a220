/*
 * Shows how much storage the host app and the apps installed in ChaosCore take up, as a list of
 * rows and a pie chart, and lets the user clear an app's cache or uninstall it. onCreate binds the
 * views and calls loadApps, which measures each ChaosCore app on a worker thread. It then switches
 * to the main thread, where refreshStats(true) puts the host's own row first and draws the chart
 * before CleanAdapter is attached. appList is the shared state: the adapter reads it by position
 * and refreshStats sums it for the chart. The confirm popup's actions change or remove rows and
 * then call refreshStats(false), which redraws the chart without adding a second host row.
 */
package com.daldato.zebra.activity.config.space;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.env.StoragePaths;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.data.PluginStore;
import com.daldato.zebra.utils.FileUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.StringUtils;
import com.daldato.zebra.utils.ToastUtils;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.WindowUtils;
import com.daldato.zebra.widget.chart.PieChart;
import com.daldato.zebra.widget.chart.ChartPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpaceActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.ll_tip)
    LinearLayout llTip;

    @Bind(R.id.pieChart)
    PieChart pieChart;

    @Bind(R.id.fl_chart)
    FrameLayout flChart;


    /**
     * Recreated each time loading finishes; the popup actions notify it after they change appList.
     */
    CleanAdapter adapter;
    /**
     * Holds at most one confirm popup; showConfirmPopup dismisses the previous one before building
     * a new one.
     */
    PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);
        afterSetContentView();
        // Binding has to follow setContentView because the finder looks the ids up in the inflated
        // layout; the view fields are null before this call.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Once dismissTip has stored the flag, the tip stays hidden in every later session.
        if (ConfigPrefs.isSpaceTipClicked()) {
            llTip.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.VISIBLE);
        }
        loadApps();
    }

    /**
     * One handler serves both ids wired by the view binder; any other id falls through the switch
     * with no effect.
     */
    @OnClick({R.id.iv_back, R.id.tv_btn_iknown})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_iknown:
                dismissTip();
                break;
        }
    }

    private void dismissTip() {
        llTip.setVisibility(View.GONE);
        ConfigPrefs.setSpaceTipClicked(true);
    }

    /**
     * Rows in display order: after loading, index 0 is the host row added by refreshStats(true),
     * followed by the ChaosCore apps in the order they were returned.
     */
    List<AppInfo> appList = new ArrayList<>();

    private void loadApps() {
        // Cleared first so that a repeated load does not duplicate rows.
        appList.clear();
        // The list and chart stay hidden behind the loading indicator until both branches below
        // make them visible again.
        recyclerView.setVisibility(View.GONE);
        flChart.setVisibility(View.GONE);
        LoadingHelper.showLoading(this);

        final List<InstalledAppInfo> installedApps = ChaosCore.getInstance().getInstalledApps2(0);
        // With no installed apps, everything runs on the main thread and the list shows only the
        // host row.
        if (installedApps != null && installedApps.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each app is measured inside its own try block, so an app that throws is
                    // printed and left out while the rest carry on.
                    for (InstalledAppInfo installedAppInfo : installedApps) {
                        try {
                            long startCal = System.currentTimeMillis();

                            AppInfo appInfo = new AppInfo();
                            appInfo.setPackageName(installedAppInfo.packageName);

                            ApplicationInfo applicationInfo = installedAppInfo.getApplicationInfo();
                            // publicSourceDir is pointed at sourceDir before the label and icon
                            // are loaded, so the package manager reads resources from the
                            // sourceDir apk.
                            applicationInfo.publicSourceDir = applicationInfo.sourceDir;
                            appInfo.setLabel(applicationInfo.loadLabel(getPackageManager()).toString());
                            appInfo.setIcon(applicationInfo.loadIcon(getPackageManager()));

                            // The raw byte count feeds the chart sum; formatFileSize turns it into
                            // the row's display text.
                            long dataSize = FileUtils.getAppDataSize(installedAppInfo.packageName);
                            appInfo.setSizeText(StringUtils.formatFileSize(dataSize));
                            appInfo.setSize(dataSize);

                            appList.add(appInfo);
                            Logger.error("空间管理", "计算" + appInfo.getLabel() + " -> " + (System.currentTimeMillis() - startCal));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // UI work is posted to handler, which runs its tasks on the main thread,
                    // because views may only be touched there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // refreshStats(true) runs before the adapter is created, so the host
                            // row is already at index 0 when the list first binds.
                            refreshStats(true);
                            LoadingHelper.hideLoading(SpaceActivity.this);
                            recyclerView.setVisibility(View.VISIBLE);
                            flChart.setVisibility(View.VISIBLE);
                            adapter = new CleanAdapter();
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else {
            refreshStats(true);
            LoadingHelper.hideLoading(SpaceActivity.this);
            recyclerView.setVisibility(View.VISIBLE);
            flChart.setVisibility(View.VISIBLE);
            adapter = new CleanAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Created during construction on the main thread, so its posted tasks run on that thread's
     * looper.
     */
    Handler handler = new Handler();

    private void refreshStats(boolean isFullRefresh) {
        // 计算自身占用空间并刷新饼图
        long startCal = System.currentTimeMillis();

        // The host's footprint is its data directory, not counting entries matched by "virtual",
        // plus the length of its own apk.
        File file = new File(this.getApplicationInfo().dataDir);
        long total = FileUtils.getSizeExcluding(file, "virtual");
        long mainApkSize = new File(this.getApplicationInfo().publicSourceDir).length();
        total += mainApkSize;
        long dataTotalSize = FileUtils.getDataTotalSize();
        long dataAvailableSize = FileUtils.getDataAvailableSize();

        // The DCIM folder under the storage root is added to the host's usage on top of its own
        // files.
        File dcimPath = new File(StoragePaths.getStorageRoot(), "DCIM");
        long folderSize = FileUtils.getFolderSize(dcimPath);
        long totalUsed = total + folderSize;

        // Used bytes on the data partition, which the chart splits into the app rows and "other".
        // For example, a total of 64 GB with 20 GB free gives 44 GB used; if the rows sum to 3 GB,
        // the slices are 3, 41 and 20 GB, which add up to 64 GB.
        long totalOther = dataTotalSize - dataAvailableSize;

        Logger.error("空间管理", "计算自身耗时 -> " + (System.currentTimeMillis() - startCal));


        // Only a full refresh adds the host row, so after a clean or an uninstall the host row
        // keeps the size computed at load time.
        if (isFullRefresh) {
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(getPackageName());

            ApplicationInfo applicationInfo = this.getApplicationInfo();
            applicationInfo.publicSourceDir = applicationInfo.sourceDir;
            appInfo.setLabel(applicationInfo.loadLabel(getPackageManager()).toString());
            appInfo.setIcon(applicationInfo.loadIcon(getPackageManager()));

            appInfo.setSize(totalUsed);
            appInfo.setSizeText(StringUtils.formatFileSize(totalUsed));

            appInfo.setMainApp(true);
            appList.add(0, appInfo);
        }


        // Sums every row, including the host row, so the first slice covers the host plus all
        // ChaosCore apps.
        long dataPlugin = 0;
        if (appList != null) {
            for (AppInfo app : appList) {
                dataPlugin += app.getSize();
            }
        }

        List<ChartPoint> dataList = new ArrayList<>();
        // The colors are ARGB ints with full alpha.
        dataList.add(new ChartPoint("斑马隐私管家", dataPlugin, 0xff892219));
        dataList.add(new ChartPoint("其他", totalOther - dataPlugin, 0xfff1b150));
        dataList.add(new ChartPoint("剩余空间", dataAvailableSize, 0xff4a6063));

        pieChart.setDataList(dataList);
        pieChart.animateChart(1000);
    }

    /**
     * Renders rows directly from the activity's appList, so every change to that list has to be
     * followed by a notify call on this adapter.
     */
    public class CleanAdapter extends RecyclerView.Adapter<CleanAdapter.AppViewHolder> {


        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params, while RecyclerView adds the row itself.
            return new AppViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_clean_app_one, parent, false));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {
            final AppInfo appInfo = appList.get(position);
            holder.nameView.setText(appInfo.getLabel());
            holder.sizeView.setText("" + appInfo.getSizeText());
            holder.iconView.setImageDrawable(appInfo.getIcon());
            // The host row gets no clean or delete buttons. Because rows are recycled, the else
            // branch resets visibility and rebinds the listeners on every bind.
            if (appInfo.isMainApp()) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.cleanButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.cleanButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 opens the uninstall confirmation and type 0 the cache-clean one,
                        // each using the position captured at bind time.
                        showConfirmPopup(position, appInfo, 1);
                    }
                });

                holder.cleanButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmPopup(position, appInfo, 0);
                    }
                });
            }
            // The last row gets a plain white background and all other rows the bottom-line
            // drawable, so no divider follows the final row.
            if (getItemCount() == position + 1) {
                holder.container.setBackgroundResource(R.color.white);
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_white_bottomline);
            }
        }


        @Override
        public int getItemCount() {
            return appList.size();
        }

        /**
         * Looks up the row's child views once, so binding does not search the hierarchy each time.
         */
        class AppViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconView;
            public ImageView deleteButton, cleanButton;
            public TextView nameView;
            public TextView sizeView;

            public LinearLayout container;

            public AppViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                sizeView = (TextView) itemView.findViewById(R.id.tv_size);
                deleteButton = (ImageView) itemView.findViewById(R.id.iv_btn_del);
                cleanButton = (ImageView) itemView.findViewById(R.id.iv_btn_clean);
                container = (LinearLayout) itemView.findViewById(R.id.ll_main);
            }
        }
    }

    /**
     * Builds a centered confirm popup for one row: type 0 clears that app's cache, and type 1
     * uninstalls it and removes its row.
     */
    private void showConfirmPopup(final int position, final AppInfo appInfo, final int type) {
        if (popup != null) {
            popup.dismiss();
        }
        // The popup is inflated against the activity's content root and later shown anchored to
        // it.
        final ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        View popV = null;
        if (type == 0) {
            popV = LayoutInflater.from(this).inflate(R.layout.pop_confirm_clean, group, false);
            popV.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cleaning stops a second tap from starting another clean while one is in
                    // progress.
                    if (cleaning) return;

                    cleaning = true;
                    ChaosCore.getInstance().clearPackageCache2(appInfo.getPackageName());
                    // The data directory is measured again after clearing; the row's size and its
                    // text are refreshed.
                    appList.get(position).setSize(FileUtils.getAppDataSize(appInfo.getPackageName()));
                    appList.get(position).setSizeText(StringUtils.formatFileSize(appList.get(position).getSize()));
                    // Only the changed row rebinds; refreshStats(false) then redraws the chart
                    // from the updated sizes.
                    adapter.notifyItemChanged(position);
                    refreshStats(false);
                    ToastUtils.showToast(SpaceActivity.this, "清理缓存成功");
                    popup.dismiss();
                    cleaning = false;
                }
            });
        } else if (type == 1) {
            popV = LayoutInflater.from(this).inflate(R.layout.pop_confirm_del, group, false);
            TextView tvLabel = (TextView) popV.findViewById(R.id.tv_label);
            tvLabel.setText("卸载" + appInfo.getLabel());
            popV.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed first, so its dismiss listener restores the window
                    // alpha before the list changes.
                    popup.dismiss();
                    AnalyticsHelper.reportEvent(SpaceActivity.this, "55");
                    // 发送插件删除通知
                    Intent intent = new Intent();
                    // Receivers of this action read the package name from the extra key spelled
                    // "pckageName", so they must use that exact key.
                    intent.setAction("com.daldato.zebra.DELETED_APP");
                    intent.putExtra("pckageName", appInfo.getPackageName());
                    Application.getInstance().sendBroadcast(intent);
                    // 直接删除包
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ChaosCore.getInstance().uninstallPackage2(appInfo.getPackageName());
                        }
                    }).start();
                    // Removes the package's key from the plugin collection held by PluginStore.
                    PluginStore.getInstance().getPlugins().remove(appInfo.getPackageName());
                    appList.remove(position);
                    // A full data-set notification makes every remaining row rebind, so the click
                    // listeners capture their shifted positions.
                    adapter.notifyDataSetChanged();
                    refreshStats(false);
                    // 通知插件已删除
                    sendBroadcast(new Intent("com.daldato.zebra.DELETED_PLUGIN"));
                }
            });
        }

        // Cancel only dismisses; the dismiss listener then restores the window alpha.
        popV.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        popup = new PopupWindow(popV, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let a tap outside the popup or
        // the back key dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed to 0.6 while the popup is showing, and the dismiss listener sets it
        // back to 1.0 however the popup closes.
        WindowUtils.setWindowAlpha(this, 0.6f);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(SpaceActivity.this, 1.0f);
            }
        });
        // Showing is posted to the content view so that it happens once that view is attached and
        // has a window token, which showAtLocation needs.
        group.post(new Runnable() {
            @Override
            public void run() {
                popup.showAtLocation(group, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Set and cleared on the main thread around the cache-clean action in the confirm popup.
     */
    boolean cleaning = false;
    ConditionVariable conditionVariable = new ConditionVariable();

    /**
     * 插件信息
     */
    class AppInfo {
        private String packageName;
        private String label;
        private String sizeText;
        /**
         * Byte count: added into the chart sum and formatted into sizeText.
         */
        private long size;
        /**
         * True only for the host row added by refreshStats, which hides its clean and delete
         * buttons.
         */
        private boolean mainApp = false;
        private Drawable icon;

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isMainApp() {
            return mainApp;
        }

        public void setMainApp(boolean mainApp) {
            this.mainApp = mainApp;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSizeText() {
            return sizeText;
        }

        public void setSizeText(String sizeText) {
            this.sizeText = sizeText;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
