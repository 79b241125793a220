/*
 * Lets the user tick installed apps in an indexed list with section titles, and returns them to
 * the caller as an ArrayList of TransformAppInfo under the "info" extra. A background thread fills
 * appList, and the handler then hands the list to the adapter on the main thread. Each tap on a
 * row's checkmark toggles its package in selectedPackages and refreshes the rows and the transfer
 * button. Results also come from LocalAppActivity, passed on unchanged, and from
 * LevelDescActivity, returned in the same list format. Each successful path calls setResult and
 * then onBackPressed.
 */
package com.daldato.zebra.activity.transform;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.Logger;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.entity.TransformAppInfo;
import com.daldato.zebra.utils.AppScanUtil;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.FileUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.daldato.zebra.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableAdapter;

import org.json.JSONObject;

public class TransformAppActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @Bind(R.id.tv_btn_transform)
    TextView tvBtnTransform;

    private TransformAppAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The scan thread replaces this list as a whole; the handler, the transfer and the adapter
     * then read it on the main thread.
     */
    List<TransformAppInfo> appList = new ArrayList<>();
    /**
     * Packages the user has ticked; a set, so toggling the same app twice deselects it. It is
     * cleared on each reload.
     */
    Set<String> selectedPackages = new HashSet<>();

    /**
     * Request code for LevelDescActivity. It shadows onActivityResult's parameter of the same
     * name, which is why that method compares against TransformAppActivity.this.requestCode.
     */
    final int requestCode = 888;

    /**
     * Tied to the thread that creates the activity. Message 1000 is sent only by
     * loadInstalledApps, when the scan succeeds and the activity is not finishing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {// 读取完毕
                LoadingHelper.hideLoading(TransformAppActivity.this);
                adapter.setDatas(appList);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transform_app);
        afterSetContentView();
        ButterKnife.bind(this);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);

        layoutManager = new LinearLayoutManager(this);
        indexableLayout.setLayoutManager(layoutManager);

        adapter = new TransformAppAdapter();

        indexableLayout.setAdapter(adapter);

        indexableLayout.setOverlayStyle_Center();

        // The scan starts only after the adapter is attached, because the handler's setDatas call
        // needs it.
        loadInstalledApps();
    }

    @OnClick({R.id.tv_btn_transform, R.id.tv_btn_local, R.id.iv_xx})
    @Override
    public void onClick(View v) {
        // Reached through the debounced listeners that the view binder sets for these three ids.
        switch (v.getId()) {
            case R.id.iv_xx:
                onBackPressed();
                break;
            case R.id.tv_btn_local: {
                openLocalApps();
            }
            break;
            case R.id.tv_btn_transform:// 拷贝
                transferSelectedApps();
                break;
        }
    }

    private void transferSelectedApps() {
        try {
            if (selectedPackages.size() > 0) {
                AnalyticsHelper.reportEvent(this, "9");
                ArrayList<TransformAppInfo> selected = new ArrayList<>();
                List<String> pkgList = new ArrayList<>();
                // Selected apps are collected in appList order; a selected package that is no
                // longer in appList is skipped.
                for (TransformAppInfo appInfo : appList) {
                    if (selectedPackages.contains(appInfo.getPackageName())) {
                        PackageManager packageManager = getPackageManager();
                        try {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.getPackageName(), 0);
                            // Icons are reloaded from PackageManager before the entries go into
                            // the result. If the package is gone, the app is still returned with
                            // its previous icon.
                            appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        selected.add(appInfo);
                        pkgList.add(appInfo.getPackageName());
                    }
                }
                // An empty match list and a failed space check for the chosen packages both lead
                // to the storage message.
                if (selected.size() > 0 && FileUtils.hasSpaceForPackages(this, pkgList)) {
                    Intent retData = new Intent();
                    // The ArrayList goes in as a Serializable extra, so the caller reads it back
                    // under "info".
                    retData.putExtra("info", selected);
                    setResult(RESULT_OK, retData);
                    onBackPressed();
                } else {
                    ToastUtils.showToast(this, "手机存储空间不足");
                }
            } else {
                ToastUtils.showToast(this, "请选择要迁移的APP");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLocalApps() {
        AnalyticsHelper.reportEvent(this, "8");
        Intent intent = new Intent(TransformAppActivity.this, LocalAppActivity.class);
        // Request code 999 routes the result to onActivityResult, which passes it on unchanged.
        startActivityForResult(intent, 999);
        applyOpenTransition();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (999 == requestCode) {
                setResult(RESULT_OK, data);
                onBackPressed();
            } else if (TransformAppActivity.this.requestCode == requestCode) {
                // LevelDescActivity's single entity is wrapped in a one-element list, in the same
                // "info" form as a normal transfer. If its package cannot be found, no result is
                // set and the screen stays open.
                TransformAppInfo info = (TransformAppInfo) data.getSerializableExtra("entity");
                if (info != null) {
                    ArrayList<TransformAppInfo> selected = new ArrayList<TransformAppInfo>();
                    PackageManager packageManager = getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = packageManager
                                .getApplicationInfo(info.getPackageName(), 0);
                        info.setIcon(applicationInfo.loadIcon(packageManager));
                        selected.add(info);
                        Intent intent = new Intent();
                        intent.putExtra("info", selected);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Set on the main thread and cleared in the scan thread's finally block, so a call made while
     * a scan is running returns at once.
     */
    boolean loading;
    private void loadInstalledApps() {
        if (loading) {
            return;
        }
        loading = true;

        // Clearing the selection here stops it from pointing at apps from an earlier scan.
        selectedPackages.clear();
        appList.clear();

        indexableLayout.setVisibility(View.VISIBLE);
        LoadingHelper.showLoading(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long t1 = System.currentTimeMillis();
                    // Assigns the scan's new list to appList instead of filling the list that was
                    // just cleared.
                    appList = AppScanUtil.scanInstalledApps(TransformAppActivity.this);
                    // A finishing activity gets no message, so setDatas does not run for it. If
                    // the scan throws, the exception is printed and no message is sent.
                    if (!isFinishing()) {
                        Logger.error("已安装", "耗时 " + (System.currentTimeMillis() - t1));
                        handler.sendEmptyMessage(1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loading = false;
                }
            }
        }).start();
    }

    /**
     * Title rows show the section label they are given; content rows show one TransformAppInfo
     * each, with the same config-or-flags permission summary as the local list.
     */
    public class TransformAppAdapter extends IndexableAdapter<TransformAppInfo> {
        /**
         * One timestamp shared by all rows, so any row tap within 1000 ms of the last accepted one
         * is ignored. Taps at 5000 and 5600 ms open once, and a tap at 6000 ms opens again.
         */
        long lastClickTime = 0;
        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(TransformAppActivity.this)
                    .inflate(R.layout.item_first_spell_label, parent, false);
            return new LabelViewHolder(inflate);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(TransformAppActivity.this)
                    .inflate(R.layout.item_createlist_other_app_one_indexable, parent, false);
            return new AppViewHolder(inflate);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            LabelViewHolder lvh = (LabelViewHolder) holder;
            lvh.label.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final TransformAppInfo info) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            viewHolder.name.setText(info.getAppName());
            // The icon is looked up by package name on every bind.
            Drawable appIcon = AppScanUtil.getAppIcon(TransformAppActivity.this,
                    info.getPackageName());
            viewHolder.icon.setImageDrawable(appIcon);

            JSONObject object = AppSettings.getInstance().getConfigMap().get(info.getPackageName());

            if (object != null) {
                String permission = JsonUtils.getString(object, "t");
                // A missing "d" counts as 1 and makes the row open LevelDescActivity; any other
                // value clears the listener, so a recycled row keeps none.
                int needNotifyUser = JsonUtils.getIntOrDefault(object, "d", 1);

                viewHolder.permission.setText(permission + "");
                viewHolder.autoStart.setVisibility(View.GONE);

                if (needNotifyUser == 1) {
                    viewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            AnalyticsHelper.reportEvent(TransformAppActivity.this, "61");
                            Intent intent = new Intent(TransformAppActivity.this, LevelDescActivity.class);
                            intent.putExtra("entity", info);
                            startActivityForResult(intent, TransformAppActivity.this.requestCode);
                            applyOpenTransition();
                        }
                    });
                } else {
                    viewHolder.container.setOnClickListener(null);
                }
            } else {
                // Same flag rules as the local list: 0x1, 0x2 and 0x4 add labels, 0x20 and 0x80
                // count only when none of those matched, and 0x100 only shows the auto-start
                // label. For example, 0x6 gives "涉及短信、通话记录权限".
                int permissionHit = info.getPermissionHit();
                if ((info.getPermissionHit() & 0x100) == 0x100) {
                    viewHolder.autoStart.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.autoStart.setVisibility(View.GONE);
                }
                String permission = "";
                permission += "涉及";
                if ((permissionHit & 0x1) == 0x1) {
                    permission += "联系人、";
                }
                if ((permissionHit & 0x2) == 0x2) {
                    permission += "短信、";
                }
                if ((permissionHit & 0x4) == 0x4) {
                    permission += "通话记录、";
                }
                if ("涉及".equals(permission)) {
                    if ((permissionHit & 0x20) == 0x20) {
                        permission += "录音、";
                    }
                    if ((permissionHit & 0x80) == 0x80) {
                        permission += "拍照、";
                    }
                }
                if (permission.endsWith("、")) {
                    permission = permission.substring(0, permission.length() - 1);
                }
                permission += "权限";
                // Here a row with no label gets no listener, and rows with any label open
                // LevelDescActivity with request code 888.
                if ("涉及权限".equals(permission)) {
                    permission = "不涉及隐私权限，无敏感操作项";
                    viewHolder.container.setOnClickListener(null);
                } else {
                    viewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            AnalyticsHelper.reportEvent(TransformAppActivity.this, "61");
                            Intent intent = new Intent(TransformAppActivity.this, LevelDescActivity.class);
                            intent.putExtra("entity", info);
                            startActivityForResult(intent, TransformAppActivity.this.requestCode);
                            applyOpenTransition();
                        }
                    });

                }

                viewHolder.permission.setText(permission);
            }

            int padding = DensityUtils.dpToPx(getApplicationContext(), 10);
            expandTouchArea(viewHolder.select, padding, padding, padding, padding);

            // The checkmark is drawn from selectedPackages on every bind, so notifyDataSetChanged
            // after a toggle redraws it.
            if (selectedPackages.contains(info.getPackageName())) {
                viewHolder.select.setImageResource(R.drawable.new_user_selected);
            } else {
                viewHolder.select.setImageResource(R.drawable.new_user_unselect);
            }

            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(info.getPackageName());
                }
            });

        }
    }

    /**
     * Flips the package's membership, refreshes all rows, then updates the button. With 3 packages
     * selected it reads "移入管家(3)" on the primary colour; with none it goes back to the plain text
     * on gray.
     */
    private void toggleSelection(String pkg) {
        try {
            if (selectedPackages.contains(pkg)) {
                selectedPackages.remove(pkg);
            } else {
                selectedPackages.add(pkg);
            }

            adapter.notifyDataSetChanged();

            int selectCnt = selectedPackages.size();
            if (selectCnt > 0) {
                tvBtnTransform.setBackgroundResource(R.color.colorPrimary);
                tvBtnTransform.setText("移入管家(" + selectCnt + ")");
            } else {
                tvBtnTransform.setBackgroundResource(R.color.colorPrimaryGray);
                tvBtnTransform.setText("移入管家");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扩大View的触摸和点击响应范围,最大不超过其父View范围
     */
    public static void expandTouchArea(final View view, final int top, final int bottom,
                                       final int left, final int right) {
        // The view must already have a View parent, or this cast or the post fails. Posting waits
        // until after layout, when getHitRect returns real bounds.
        View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // Enables the view so that it responds to the touches the delegate forwards.
                view.setEnabled(true);
                view.getHitRect(bounds);

                // The hit rect is in the parent's coordinates, which is what TouchDelegate
                // expects. Note that the margins follow the parameter order top, bottom, left,
                // right.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                // A parent holds one TouchDelegate, so enlarging two children of the same parent
                // leaves only the last one enlarged.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // Checks the parent again when the code runs, since the view may have been
                // detached after the post.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Holder for section title rows, showing the index label.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView permission;
        public ImageView select;
        public LinearLayout container;
        public TextView autoStart;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            permission = (TextView) itemView.findViewById(R.id.tv_permission);
            select = (ImageView) itemView.findViewById(R.id.iv_select);
            container = (LinearLayout) itemView.findViewById(R.id.ll_main);
            autoStart = (TextView) itemView.findViewById(R.id.tv_auto_start);
        }
    }
}
