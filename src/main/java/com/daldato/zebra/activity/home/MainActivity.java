package com.daldato.zebra.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.daldato.zebra.R;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.ConfigActivity;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.activity.notification.NotificationActivity;
import com.daldato.zebra.activity.transform.TransformAppActivity;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.callback.EmptyCallback;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.entity.ApkFile;
import com.daldato.zebra.entity.AppEntity;
import com.daldato.zebra.entity.RecommandApp;
import com.daldato.zebra.entity.TransformAppInfo;
import com.daldato.zebra.task.DownloadThread;
import com.daldato.zebra.update.AppUpdater;
import com.daldato.zebra.utils.AppScanUtil;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LogUtils;
import com.daldato.zebra.utils.ToastUtils;
import com.daldato.zebra.utils.WindowUtils;
import com.daldato.zebra.widget.LauncherIconView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	
    // 左侧添加 app 按钮
    @Bind(R.id.iv_btn_add)
    ImageView iv_btn_add;

    // 右侧 设置按钮
    @Bind(R.id.iv_btn_menu)
    ImageView iv_btn_menu;

    // 右侧 设置按钮 的 CornerMarker
    @Bind(R.id.v_red_dot)
    View vRedDot;

    // app 列表视图
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    // 无 APP 时的提示面板
    @Bind(R.id.ll_no_apps)
    LinearLayout ll_no_apps;

    // 无 APP 时替身应用说明文字 
    @Bind(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    
    // 左侧 私密空间 按钮的 CornerMarker
    @Bind(R.id.v_notify_red_dot)
    View vNotifyRedDot;

    // 私密空间 按钮
    @Bind(R.id.iv_btn_notify)
    ImageView ivBtnNotify;
    
    // app 列表视图的外面的容器视图
    @Bind(R.id.fl_main)
    FrameLayout flMain;
    
    // 安全提示面板
    @Bind(R.id.ll_risk_tip)
    LinearLayout llRiskTip;

    // 安全提示
    @Bind(R.id.tv_risk_tip_text)
    TextView tvRiskTipText;

    /**
     * 所有app数据列表
     */
    public List<AppEntity> appEntities = new ArrayList<>();
    /**
     * Set in initialize from the "isNotify" extra and read only there, to decide whether
     * NotificationActivity opens on start.
     */
    private boolean fromNotification = false;

    /**
     * The adapter's editing and selectedPosition fields are reset here whenever rows may move. -1
     * means no row is selected or enlarged.
     */
    AppAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives the listed actions only
     * while this activity exists.
     */
    HomeReceiver actionReceiver;

    /**
     * Holds the last accepted click time in milliseconds for each view id. onClick uses it to
     * ignore a second tap on the same id within one second.
     */
    Map<Integer, Long> clickTimes = new HashMap<>();

    /**
     * The order matters. The layout is set before ButterKnife.bind, because the binder finds views
     * in the inflated layout. The adapter is created before initialize, because reloadAppList
     * writes adapter.editing and calls notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        afterSetContentView();
        // 绑定根布局
        ButterKnife.bind(this);

        // 注册广播响应
        actionReceiver = new HomeReceiver(this);
        // Each action below is a custom broadcast from this app, and actionReceiver gets it. The
        // inline comments name the event each one signals.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.zebra.INSTALL_APP_RUN"); // 安装应用完成
        filter.addAction("com.daldato.zebra.DELETED_APP"); // 删除应用
        filter.addAction("com.daldato.zebra.INSTALLED_PACKAGE_REMOVED");// 卸载应用完成
        filter.addAction("com.daldato.zebra.DOWNLOAD_FINISHED"); // 下载应用完成
        filter.addAction("com.daldato.zebra.DOWNLOAD_ERROR"); // 下载应用失败
        filter.addAction("com.daldato.zebra.CLOSE_FORCE_PROPUP"); // 关闭强制升级弹出窗口
        filter.addAction("com.daldato.zebra.FEEDBACK_VIEWED"); // 阅读了指定的 feedback
        filter.addAction("com.daldato.zebra.DELETED_PLUGIN"); // 替身应用被卸载后
        registerReceiver(actionReceiver, filter);
        // app 列表视图
        staggeredLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // The constructor already sets VERTICAL, so this call leaves the orientation unchanged.
        staggeredLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // The manager is kept in staggeredLayoutManager so animateInstallProgress can find the
        // on-screen view of a row by its position.
        recyclerView.setLayoutManager(staggeredLayoutManager);
        adapter = new AppAdapter(this);// 创建适配器
        recyclerView.setAdapter(adapter);// 设置适配器
        // Any finger-down on the list cancels the enlarged, shaking row. Returning false leaves
        // the event unconsumed, so scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    resetShake();
                }
                return false;
            }
        });

        // Runs last, because it reads fields bound above and fills the adapter's list.
        initialize();
    }


    /**
     * 初始化数据
     */
    private void initialize() {
    	// 获取特权用户设置
        fetchUserStatus();
        // 更新红点提示
        updateRedDot();
        // 启动插件核心
        ChaosCore.getInstance().bootstrapServices();

        // App列表页初始化
        guideApp  = (TransformAppInfo) getIntent().getSerializableExtra("guide");
        // guideApp comes from the "guide" extra on the launching intent. When present, it marks a
        // new user.
        Logger.error("新用户", "guideApp -> " + guideApp);
        // Clearing the recommendations before reloadAppList means that a new user's list holds
        // only installed plugin apps. If there are none, it holds the single guide placeholder.
        if (null != guideApp) {
            AppSettings.getInstance().getRecommandApps().clear();
        }
        // 从本地文件加载已经安装的替身应用列表并初始化界面
        reloadAppList();

        ArrayList<String> preargs = getIntent().getStringArrayListExtra("preinstall");
        if (preargs != null) {
            addPreinstalledApps(preargs);
        }

        // 安装APK消息处理
        if (getIntent().getBooleanExtra("install", false)) {
            // The APK path is read only when the "install" flag is true. A missing "path" skips
            // the install.
            String uri = getIntent().getStringExtra("path");
            Logger.error("安装", "install " + uri);
            if (uri != null) {
                installFromPath(uri);
            }
        }

        fromNotification = getIntent().getBooleanExtra("isNotify", false);
        // When opened from a notification, this forwards to NotificationActivity. It passes
        // "notifyId", or -1 when the extra is absent.
        if (fromNotification) {
            Intent intent = new Intent(this, NotificationActivity.class);
            int notifyId = getIntent().getIntExtra("notifyId", -1);
            intent.putExtra("notifyId", notifyId);
            startActivity(intent);
        }

        // 更新左侧 私密空间 按钮状态
        updateNotifyIcon();
        // 获取应用更新信息
        fetchUpdateConfig();

        // 获取授权app列表
        loadAccreditApps();

        // Starts last. Like the other fetches above, it returns at once and its result arrives
        // later through a callback.
        refreshNotifyDot();
    }

    /**
     * Decides whether the notify button shows its red dot. A stored time of -1 shows the dot
     * without asking the server. Any other time is sent as "t", and the reply's "b" flag sets the
     * dot, but only when "rs" is 1. A failed request or any other "rs" leaves the dot as it was.
     */
    private void refreshNotifyDot() {
        long lastUpdateTime = ConfigPrefs.getNotifyInfoLastTime();
        if (lastUpdateTime == -1) {
            vNotifyRedDot.setVisibility(View.VISIBLE);
        } else {
            OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=nofiypoint")
                    .addParams("t", lastUpdateTime + "").build().execute(new JsonCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(JSONObject jsonObject, int i) {
                    int rs = JsonUtils.getInt(jsonObject, "rs");
                    if (1 == rs) {
                        if (JsonUtils.getBoolean(jsonObject, "b")) {
                            vNotifyRedDot.setVisibility(View.VISIBLE);
                        } else {
                            vNotifyRedDot.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void loadAccreditApps() {
        // Fetches the accredit list and stores it in AppSettings, keyed by each item's "p" package
        // name.
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=accredit").build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                int rs = JsonUtils.getInt(jsonObject, "rs");
                if (rs == 1) {
                    // A missing "ts" array skips the whole update.
                    JSONArray packages = JsonUtils.getJsonArray(jsonObject, "ts");
                    if (packages != null) {
                        int length = packages.length();
                        // Keys are package names, so when two items share a "p", the later one
                        // replaces the earlier.
                        Map<String, JSONObject> accreditApps = new HashMap<>();
                        for (int j = 0; j < length; j++) {
                            try {
                                JSONObject item = packages.getJSONObject(j);
                                String p = JsonUtils.getString(item, "p");
                                // Items with an empty "p", and items that fail to parse, are
                                // skipped one by one without stopping the loop.
                                if (StringUtils.isNotEmpty(p)) {
                                    accreditApps.put(p, item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty result leaves the previous accredit map in AppSettings as it
                        // was, instead of wiping it.
                        if (accreditApps.size() > 0) {
                            AppSettings.getInstance().setAccreditApps(accreditApps);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取特权用户权限设置
     */
    private void fetchUserStatus() {
        // Reads two flags from the user-status reply into AppSettings. Each is true only when its
        // value is exactly 1. A missing key defaults to 0, so it becomes false.
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=userstatus").build()
                .execute(new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int i) {
                        Logger.error("解锁", jsonObject + "");
                        int rs = JsonUtils.getInt(jsonObject, "rs");
                        // Both flags change only on an "rs" of 1. Failures and other codes keep
                        // the earlier settings.
                        if (rs == 1) {
                            AppSettings.getInstance().setIdentified(JsonUtils.getIntOrDefault(jsonObject, "ii", 0) == 1);
                            AppSettings.getInstance().setPrivateSafeEnabled(JsonUtils.getIntOrDefault(jsonObject, "il", 0) == 1);
                        }
                    }
                });
    }

    /**
     * 安装指定的APK文件，并加入到APP列表
     * @param path APK文件的完整路径
     */
    private void installFromPath(String path) {
        try {
            File file = new File(path);
            ApkFile info = new ApkFile();
            info.setFileName(file.getName());
            info.setFilePath(file.getAbsolutePath());
            info.setLastModify(file.lastModified());
            info = AppScanUtil.parseApkFile(this, info);
            // A null result means the file could not be parsed as an APK, so nothing is added.
            if (info == null) {
                return;
            }
            Logger.error("安装", "addInstallApk -> " + info.getFileName() + "," + info.getPackageName());
            if (AppSettings.getInstance().getTransformPackages().contains(info.getPackageName())) {
                return;
            }
            if ("com.daldato.zebra".equals(info.getPackageName()) || "com.welrovex.dkplat".equals(info.getPackageName()) || info.getPackageName().startsWith("dkmodel")) {
                return;
            }
            // A recommended package is skipped here, so its entry does not appear twice in the
            // list.
            if (AppSettings.getInstance().getRecommandApps().containsKey(info.getPackageName())) {
                return;
            }
            ArrayList<ApkFile> infoList = new ArrayList<>();
            infoList.add(info);
            addLocalApks(infoList);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("安装", "异常 e=" + e);
        }
    }

    /**
     * 更新红点提示
     */
    public void updateRedDot() {
        // The menu dot shows when either unread feedback or an available update exists, and hides
        // only when both are false.
        vRedDot.setVisibility(AppSettings.getInstance().hasUnreadFeedback() || AppSettings.getInstance().isUpdateAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化app添加的预安装应用 
     */
    private void addPreinstalledApps(ArrayList<String> preargs) {
        // Looks up each package name in the system PackageManager to get its icon and label. Names
        // not installed on the device throw NameNotFoundException and are skipped.
        ArrayList<TransformAppInfo> infoList = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (String s : preargs) {
            try {
                TransformAppInfo item = new TransformAppInfo();
                ApplicationInfo ai = pm.getApplicationInfo(s, 0);
                item.setIcon(pm.getApplicationIcon(ai));
                item.setPackageName(s);
                item.setAppName(ai.loadLabel(pm).toString());
                infoList.add(item);
                // The package is recorded as transformed before addTransformedApps runs, and
                // addTransformedApps adds it to the same set again.
                AppSettings.getInstance().getTransformPackages().add(item.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Only a non-empty result starts installs, so a list where every name failed changes
        // nothing.
        if (infoList.size() > 0) {
            addTransformedApps(infoList);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy. Clearing appEntities drops the rows
        // that were held.
        if (actionReceiver != null)
            unregisterReceiver(actionReceiver);
        if (appEntities != null) {
            appEntities.clear();
        }
        super.onDestroy();
    }

    /**
     * 更新左侧 私密空间 按钮状态
     */
    public void updateNotifyIcon() {
        // Shows the notify button only if some plugin app also exists as a real package on the
        // device. The one named package is never counted. For example, a list holding only that
        // package, or only apps missing from the device, hides the button.
        List<InstalledAppInfo> installedApps2 = ChaosCore.getInstance().getInstalledApps2(0);

        if (installedApps2 != null && installedApps2.size() > 0) {
            boolean found = false;
            // 获取包管理器
            PackageManager pm = getPackageManager();
            for (InstalledAppInfo info : installedApps2) {
                if ("com.tencent.mm".equals(info.packageName))
                    continue;
                try {
                    // getPackageInfo throws when the package is not installed. The catch swallows
                    // that and the loop tries the next app.
                    pm.getPackageInfo(info.packageName, 0);
                    ivBtnNotify.setVisibility(View.VISIBLE);
                    found = true;
                    break;
                } catch (Exception e) {
                }
            }
            if (!found) {
                ivBtnNotify.setVisibility(View.GONE);
            }
        } else {
            ivBtnNotify.setVisibility(View.GONE);
        }
    }

    /**
     * Looks for the first recommended placeholder with the same package name and swaps in the
     * installed entity at that index, keeping its position. It returns true so the caller does not
     * also append the entity. The old placeholder's recommend and downloading flags are cleared on
     * the way out.
     */
    private boolean replaceRecommandEntry(AppEntity entity) {
        int count = appEntities.size();
        for (int i = 0; i < count; i++) {
            AppEntity current = appEntities.get(i);
            if (current.isRecommand() && current.getPackageName().equals(entity.getPackageName())) {
                current.setRecommand(false);
                current.setDownloading(false);
                appEntities.set(i, entity);
                return true;
            }
        }
        return false;
    }

    /**
     * 从本地文件加载已经安装的替身应用列表并初始化界面
     */
    public void reloadAppList() {
        // Rebuilds appEntities from nothing. Recommended apps come first, in the map's iteration
        // order. Installed plugin apps follow, sorted by name, and each one takes over its
        // recommended placeholder when there is one. Then the risk tip and the empty panel are set
        // to match.
        appEntities.clear();
        Map<String, RecommandApp> recommendPkgs = AppSettings.getInstance().getRecommandApps();
        AppEntity entity;
        if (recommendPkgs != null) {
            Collection<RecommandApp> values = recommendPkgs.values();
            if (values != null) {
                for (RecommandApp pkgInfo : values) {
                    entity = new AppEntity();
                    entity.setInstalled(false);
                    entity.setPackageName(pkgInfo.getPkg());
                    entity.setRecommand(true);
                    entity.setName(pkgInfo.getName());
                    appEntities.add(entity);
                }
            }
        }
        // Every position may change, so any selection or editing state is dropped before the
        // rebuild.
        adapter.editing = false;
        adapter.selectedPosition = -1;
        List<InstalledAppInfo> plugInApps = ChaosCore.getInstance().getInstalledApps2(0);
        if (plugInApps != null && plugInApps.size() > 0) {
            // Sorting uses String.compareTo on appName, which is case-sensitive, so "Zoo" sorts
            // before "apple".
            Collections.sort(plugInApps, new Comparator<InstalledAppInfo>() {
                @Override
                public int compare(InstalledAppInfo o1, InstalledAppInfo o2) {
                    return compareByName(o1, o2);
                }
                public int compareByName(InstalledAppInfo lhs, InstalledAppInfo rhs) {
                    return lhs.appName.compareTo(rhs.appName);
                }
            });
            for (InstalledAppInfo info : plugInApps) {
                entity = new AppEntity();
                entity.setInstalled(true);
                entity.setPackageName(info.packageName);
                entity.loadData(MainActivity.this, info.getApplicationInfo());
                // An installed app that is also recommended keeps the recommendation's slot.
                // Otherwise it is appended after all recommendations.
                if (!replaceRecommandEntry(entity)) {
                    appEntities.add(entity);
                }
            }
        }

        // 新用户
        if (guideApp != null) {
            // For a new user, a list that already has apps just hides the risk tip. An empty list
            // gets one uninstalled guide entry with the risk tip shown.
            if (appEntities != null && appEntities.size() != 0) {
                // 切换显示和隐藏
                llRiskTip.setVisibility(View.GONE);
            } else {
                AppEntity newUserEntity = new AppEntity();
                newUserEntity.setInstalled(false);
                newUserEntity.setPackageName(guideApp.getPackageName());
                newUserEntity.setIcon(guideApp.getIconDrawble());
                newUserEntity.setShake(false);
                newUserEntity.setRiskTip(true);
                newUserEntity.setName(guideApp.getAppName());
                appEntities.add(newUserEntity);
                // The permission text is chosen by bit, in the fixed order 1, 2, 4, 256, and the
                // first set bit wins. For example, permissionHit 6 has bits 2 and 4, so the text
                // is the SMS label. With none of these bits set, the text stays empty.
                int permissionHit = guideApp.getPermissionHit();
                Logger.error("测试", "permissionHit = " + permissionHit);
                String text = "";
                if ((permissionHit & 1) == 1) {
                    text = "联系人";
                } else if ((permissionHit & 2) == 2) {
                    text = "短信";
                } else if ((permissionHit & 4) == 4) {
                    text = "通话记录";
                } else if ((permissionHit & 256) == 256) {
                    text = "后台自启行为";
                }
                // The highlight starts right after the fixed prefix. "该应用存在" is 5 characters long,
                // so the span covers indexes 5 to 5 + text.length(). The other branch's prefix
                // adds "读取", which makes it 7.
                if ("后台自启行为".equals(text)) {
                    String tip = "该应用存在" + text + "，建议迁移至管家中运行";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f5a623")), 5, 5 + text.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvRiskTipText.setText(ssb);
                } else {
                    String tip = "该应用存在读取" + text + "等敏感权限，建议迁移至管家中运行";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f5a623")), 7, 7 + text.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvRiskTipText.setText(ssb);
                }
                // The risk tip panel shows only on this empty-list guide path.
                llRiskTip.setVisibility(View.VISIBLE);
            }
        } else {
            llRiskTip.setVisibility(View.GONE);
        }
        // 根据是否有 APP 隐藏/显示 提示面板
        if (appEntities == null || appEntities.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            SpannableString ss = new SpannableString("添加APP到管家中运行\n可有效阻止APP窃取你的隐私数据");
            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    openTransformActivity();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.linkBlue));
                }
            }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEmptyTip.setText(ss);
            tvEmptyTip.setMovementMethod(LinkMovementMethod.getInstance());
            ll_no_apps.setVisibility(View.VISIBLE);
            // The recycler view and its container are both hidden, so only the no-apps panel is
            // visible.
            flMain.setVisibility(View.GONE);
        } else {
            ll_no_apps.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            flMain.setVisibility(View.VISIBLE);
        }
        // A full refresh is needed because rows may have been added, removed or reordered.
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles all four bound buttons. A tap on an id is dropped if it comes within 1000 ms of the
     * last accepted tap on that same id. For example, a tap accepted at 10,000 ms blocks a tap at
     * 10,800, because 9,800 < 10,000, and allows one at 11,001. Each id keeps its own time, so
     * different buttons do not block each other.
     */
    @OnClick({R.id.iv_btn_add, R.id.iv_btn_menu, R.id.iv_btn_notify, R.id.iv_btn_private_desc})
    public void onClick(View view) {
        int id = view.getId();
        Long last = clickTimes.get(id);
        if (last != null && System.currentTimeMillis() - 1000 < last) {
            return;
        }
        // The time is recorded only for accepted taps, so a stream of fast taps does not keep
        // pushing the window forward.
        clickTimes.put(id, System.currentTimeMillis());
        switch (id) {
            case R.id.iv_btn_add:
                AnalyticsHelper.reportEvent(this, "6");
                openTransformActivity();
                break;
            case R.id.iv_btn_menu:
                AnalyticsHelper.reportEvent(this, "12");
                openConfig();
                break;
            case R.id.iv_btn_notify:
                openNotifyTransformed();
                break;
            case R.id.iv_btn_private_desc:
                openPrivateSafe();
                break;
        }
    }

    private void openPrivateSafe() {
        // The dot is hidden locally as soon as the screen opens. refreshNotifyDot can show it
        // again on the next start.
        vNotifyRedDot.setVisibility(View.GONE);
        AnalyticsHelper.reportEvent(this, "60");
        Intent intent = new Intent(this, PrivateSafeActivity.class);
        startActivity(intent);
        applyOpenTransition();
    }
    private void openNotifyTransformed() {
        AnalyticsHelper.reportEvent(this, "4");
        startActivity(new Intent(this, NotifyTransformedAppActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    
    /**
     * 将 APP 列表点击放大取消
     */
    private void resetShake() {
        // Ends editing and clears the enlarged row. The size check guards against a list that
        // shrank after the row was selected. The row is still redrawn and the selection is still
        // cleared in that case.
        adapter.editing = false;
        if (adapter.selectedPosition != -1) {
            if (appEntities.size() > adapter.selectedPosition) {
                AppEntity ad = appEntities.get(adapter.selectedPosition);
                ad.setShake(false);
            }
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = -1;
        }
    }

    /**
     * Any enlarged row is reset first, so it is not left enlarged when the user comes back.
     */
    private void openConfig() {
        resetShake();
        startActivity(new Intent(this, ConfigActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void openTransformActivity() {
        resetShake();
        // The result comes back through onActivityResult as a list of apps to transform.
        startActivityForResult(new Intent(this, TransformAppActivity.class), transformRequestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    final int transformRequestCode = 888;
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data counts. The "local" extra picks the payload type: 0, or a
        // missing extra, means device apps as TransformAppInfo; 1 means APK files as ApkFile. Any
        // other value is ignored.
        if (Activity.RESULT_OK == resultCode && data != null) {
            int local = data.getIntExtra("local", 0);
            if (local == 0) {
                ArrayList<TransformAppInfo> lst = (ArrayList<TransformAppInfo>) data.getSerializableExtra("info");
                if (lst != null && lst.size() > 0) {
                    addTransformedApps(lst);
                }
            } else if (1 == local) {
                ArrayList<ApkFile> lst = (ArrayList<ApkFile>) data.getSerializableExtra("info");
                if (lst != null && lst.size() > 0) {
                    addLocalApks(lst);
                }
            }
        }
    }

    /**
     * Assigned in onCreate and read by animateInstallProgress to map a list position to its
     * on-screen row view.
     */
    StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Shared by every install path. It is reused while isRunning is true, so new items join its
     * queue, and replaced with a new InstallThread otherwise. start is called after each batch is
     * enqueued.
     */
    InstallThread installTask = null;

    /**
     * Set from the "guide" extra in initialize. animateInstallProgress clears it after the first
     * install animation finishes.
     */
    TransformAppInfo guideApp;

    private void addTransformedApps(ArrayList<TransformAppInfo> list) {
        if (appEntities == null) {
            appEntities = new ArrayList<>();
        }
        llRiskTip.setVisibility(View.GONE);
        // Only an uninstalled guide entry is removed, so a guide app that is already installed
        // keeps its row.
        if (guideApp != null) {
            int delIdx = -1;
            for (int i = 0; i < appEntities.size(); i++) {
                AppEntity entity = appEntities.get(i);
                if (guideApp.getPackageName().equals(entity.getPackageName()) && !entity.isInstalled()) {
                    delIdx = i;
                    break;
                }
            }
            if (delIdx != -1) {
                appEntities.remove(delIdx);
            }
        }
        if (installTask == null || !installTask.isRunning()) {
            installTask = new InstallThread();
        }
        for (TransformAppInfo c : list) {
            boolean botFound = false;
            for (int i = 0; i < appEntities.size(); i++) {
                AppEntity ad = appEntities.get(i);
                // The first row with the same package is reused in place, so adding an app twice
                // does not create a second row.
                if (!ad.getPackageName().equals(c.getPackageName()))
                    continue;

                ad.setInstalled(false);
                ad.setApk(false);
                appEntities.set(i, ad);
                botFound = true;
                break;
            }
            if (!botFound) {
                AppEntity ad = new AppEntity();
                ad.setInstalled(false);
                ad.setPackageName(c.getPackageName());
                ad.setIcon(c.getIconDrawble());
                ad.setName(c.getAppName());
                ad.setApk(false);
                appEntities.add(ad);
            }

            AppSettings.getInstance().getTransformPackages().add(c.getPackageName());
            installTask.enqueue(c.getPackageName(), c.getAppName(), null);
        }
        // Any exception from start is caught and logged, so the rows added above still refresh.
        try {
            // 替身添加
            installTask.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void addLocalApks(ArrayList<ApkFile> list) {
        Logger.error("安装","processNewInstallAppListByLocal --> " + list);
        if (appEntities == null) {
            appEntities = new ArrayList<>();
        }
        if (guideApp != null) {
            int delIdx = -1;
            for (int i = 0; i < appEntities.size(); i++) {
                AppEntity entity = appEntities.get(i);
                if (guideApp.getPackageName().equals(entity.getPackageName()) && !entity.isInstalled()) {
                    delIdx = i;
                    break;
                }
            }
            if (delIdx != -1) {
                appEntities.remove(delIdx);
            }
        }
        if (installTask == null || !installTask.isRunning()) {
            installTask = new InstallThread();
        }
        llRiskTip.setVisibility(View.GONE);
        for (ApkFile file : list) {
            boolean bFound = false;
            for (int i = 0; i < appEntities.size(); i++) {
                AppEntity ad = appEntities.get(i);
                if (!ad.getPackageName().equals(file.getPackageName()))
                    continue;

                ad.setInstalled(false);
                ad.setApk(true);
                appEntities.set(i, ad);
                bFound = true;
                break;
            }
            if (!bFound) {
                AppEntity ad = new AppEntity();
                ad.setInstalled(false);
                ad.setPackageName(file.getPackageName());
                ad.setIcon(file.getIconDrawble());
                ad.setName(file.getName());
                ad.setApk(true);
                appEntities.add(ad);
            }// 将遍历到的需要安装的apk添加进集合
            Logger.error("安装","processNewInstallAppListByLocal " + file.getFilePath());
            AppSettings.getInstance().getTransformPackages().add(file.getPackageName());
            // Unlike device apps, the file path is passed so the installer reads the APK from
            // disk.
            installTask.enqueue(file.getPackageName(), file.getName(), file.getFilePath());
        }

        // Here start is not wrapped in a try, unlike in addTransformedApps.
        installTask.start();// 执行安装
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }


    /**
     * Shows either the list or the no-apps panel, based on whether appEntities has any rows. This
     * is the same empty-state logic as the end of reloadAppList, minus the risk tip and the full
     * adapter refresh.
     */
    private void updateEmptyState() {
        if (appEntities == null || appEntities.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            ll_no_apps.setVisibility(View.VISIBLE);
            flMain.setVisibility(View.GONE);
            // Same clickable "添加" link as in reloadAppList. Tapping it opens TransformAppActivity.
            SpannableString ss = new SpannableString("添加APP到管家中运行\n可有效阻止APP窃取你的隐私数据");
            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    openTransformActivity();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.linkBlue));
                }
            }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEmptyTip.setText(ss);
            tvEmptyTip.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            flMain.setVisibility(View.VISIBLE);
            ll_no_apps.setVisibility(View.GONE);
        }
    }

    /**
     * Created during field setup on the main thread, so its messages and posted runnables run on
     * the UI thread. That lets background threads and network callbacks touch views and the
     * adapter through it. Messages are ignored once the activity is finishing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing())
                return;
            try {
                // 9898 is the delayed message from handleBackPress. It ends the two-second window
                // for the second back press.
                if (9898 == msg.what) {
                    exitPending = false;
                } else if (msg.what == updateMessageWhat) {
                    checkAndApplyUpdate(MainActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * volatile because it is written on the launch thread and in the launch callback, but read on
     * the main thread in dispatchTouchEvent. While true, every touch on this screen is swallowed.
     */
    volatile boolean launchingApp = false;
    /**
     * Sets each entity's launching flag and redraws changed rows through the handler, so it can be
     * called from any thread. A null pkg updates every row. A non-null pkg stops at its first
     * matching row. Turning launching on redraws at once, and turning it off redraws after 100 ms.
     */
    private void setLaunchingState(String pkg, boolean b) {
        if (appEntities != null) {
            int count = appEntities.size();
            for (int i = 0; i < count; i++) {
                AppEntity entity = appEntities.get(i);
                if (pkg == null || entity.getPackageName().equals(pkg)) {
                    // Rows whose flag already matches are not redrawn.
                    if (entity.isLaunching() != b) {
                        entity.setLaunching(b);
                        appEntities.set(i, entity);
                        if (b) {
                            final int position = i;
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position);
                                }
                            });
                        } else {
                            final int position = i;
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position);
                                }
                            }, 100);
                        }
                    }
                    // With a null pkg this check never matches, so the loop visits every row.
                    if (entity.getPackageName().equals(pkg)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the row as launching and reports the start, then builds and starts the ChaosCore
     * launch intent on a new thread. launchingApp blocks touches until onAppOpened, or the next
     * onResume, clears it and the row's launching state.
     */
    public void launchApp(final AppEntity item) {
        AnalyticsHelper.reportEvent(this, "11");
        final long t = System.currentTimeMillis();
        final String packageName = item.getPackageName();
        setLaunchingState(packageName, true);
        reportAppStart(packageName);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Intent intent = ChaosCore.getInstance().createLaunchIntent(packageName);
                // The flag is set before the callback is attached, so touches stay blocked until
                // onAppOpened clears it.
                launchingApp = true;
                ChaosCore.getInstance().attachUiCallback(intent, new ChaosCore.UiCallback() {

                    @Override
                    public void onAppOpened(String openedPackage) {
                        Logger.error("优化", "收到启动成功的命令,启动总耗时 " + (System.currentTimeMillis() - t));
                        launchingApp = false;
                        setLaunchingState(openedPackage, false);
                    }
                });
                ActivityManagerClient.getInstance().resolveAndStartActivity(intent);
                // The package sent here is read from the launch intent, while reportAppStart sent
                // the entity's package name.
                OkHttpUtils.post().url("http://api.example/DataMobileApi?fn=start")
                        .addParams("p", intent.getPackage()).build().execute(new EmptyCallback());
            }
        }).start();
    }

    /**
     * 上报启动事件
     */
    private void reportAppStart(final String packageName) {
        // Fire-and-forget. EmptyCallback takes the reply, and failures do not affect the launch.
        OkHttpUtils.post().url("http://api.example/DataMobileApi?fn=start")
                .addParams("p", packageName).build().execute(new EmptyCallback());
    }

    /**
     * 从列表中移除 Guide App（新用户），设置安装进度条动画效果
     * @param packageName 替身apk包名
     */
    public void animateInstallProgress(final String packageName) {
        // Plays a fake install progress on a row's icon and then marks the row installed. When
        // another package is installed, the guide row is removed first. The icon steps through 50,
        // 80 and 100 at 500 ms intervals on a worker thread, and each step posts back to the main
        // thread.
        llRiskTip.setVisibility(View.GONE);
        // The guide row stays only when the guide app itself is the one being installed.
        if (guideApp != null && !guideApp.getPackageName().equals(packageName)) {
            int delIdx = -1;
            for (int i = 0; i < appEntities.size(); i++) {
                AppEntity entity = appEntities.get(i);
                if (guideApp.getPackageName().equals(entity.getPackageName())) {
                    delIdx = i;
                    break;
                }
            }
            if (delIdx != -1) {
                appEntities.remove(delIdx);
            }
        }
        int position = -1;
        for (int i = 0; i < appEntities.size(); i++) {
            if (packageName.equals(appEntities.get(i).getPackageName())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // findViewByPosition returns null for a row not currently laid out, and then no
            // animation or state change happens here.
            View childAt = staggeredLayoutManager.findViewByPosition(position);
            if (childAt != null) {
                final LauncherIconView iconView = (LauncherIconView) childAt.findViewById(R.id.iv_icon);
                // The position is fixed when the thread starts, and the final step reads the
                // entity at that same index.
                final int finalPosition = position;
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            Thread.sleep(500);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    iconView.setProgress(50);
                                }
                            });
                            Thread.sleep(500);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    iconView.setProgress(80);
                                }
                            });
                            Thread.sleep(500);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    iconView.setProgress(100);
                                    AppEntity ad = appEntities.get(finalPosition);
                                    ad.setInstalled(true);
                                    ad.setRecommand(false);
                                    ad.setRiskTip(false);
                                    appEntities.set(finalPosition, ad);
                                    adapter.notifyItemChanged(finalPosition);
                                    // The transform prompt appears only for the guide app, and
                                    // only when it also exists as a real package on the device.
                                    if (guideApp != null && guideApp.getPackageName().equals(packageName)) {
                                        ApplicationInfo applicationInfo = null;
                                        try {
                                            applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        if (applicationInfo != null) {
                                            showTransformConfirm();
                                        }
                                    }
                                    // Cleared after the first animation finishes, so later
                                    // installs no longer apply guide handling.
                                    guideApp = null;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * 弹出卸载替身确认窗口
     * @param entity 卸载的替身对象
     * @param position 被卸载的APP列表中的位置
     */
    public void showUninstallConfirm(final AppEntity entity, final int position) {
        if (deletePopup != null) {
            deletePopup.dismiss();
        }
        final ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_confirm_del, view, false);
        TextView tv_label = (TextView) popView.findViewById(R.id.tv_label);
        tv_label.setText("卸载" + entity.getName());
        popView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                RemoveAppThread task = new RemoveAppThread(entity);
                task.start();
                // Removing the package here lets a later add queue it again, since the install
                // paths check this set.
                AppSettings.getInstance().getTransformPackages().remove(entity.getPackageName());
                RecommandApp cmdApp = AppSettings.getInstance().getRecommandApps().get(entity.getPackageName());
                // A recommended app goes back to being a download placeholder in the same slot, so
                // only that row needs a redraw. Any other row is removed, which shifts later rows
                // and needs a full refresh.
                if (cmdApp != null) {
                    adapter.editing = false;
                    adapter.selectedPosition = -1;
                    entity.setRecommand(true);
                    entity.setInstalled(false);
                    entity.setShake(false);
                    appEntities.set(position, entity);
                    adapter.notifyItemChanged(position);
                } else {
                    appEntities.remove(position);
                    adapter.notifyDataSetChanged();
                }
                // Removing the last row switches the screen to the no-apps panel.
                updateEmptyState();
                OkHttpUtils.post().url("http://api.example/DataMobileApi?fn=unInstallSApp")
                        .addParams("p", entity.getPackageName()).build().execute(new EmptyCallback());
            }
        });
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.editing = false;
                adapter.selectedPosition = -1;
                entity.setShake(false);
                appEntities.set(position, entity);
                adapter.notifyItemChanged(position);
                deletePopup.dismiss();
            }
        });

        // The popup is focusable and dismisses on an outside touch. A background drawable must be
        // set for the outside touch to dismiss it on older Android versions.
        deletePopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        deletePopup.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        deletePopup.setOutsideTouchable(true);
        //设置能否接受touch事件
        deletePopup.setTouchable(true);
        deletePopup.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window while the dialog shows. The dismiss listener restores full
        // opacity for every way of closing it.
        WindowUtils.setWindowAlpha(this, 0.6f);
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(MainActivity.this, 1.0f);
            }
        });

        // The dialog is shown through the content view's message queue instead of directly.
        view.post(new Runnable() {

            @Override
            public void run() {
                deletePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 提示安装迁移应用
     */
    public void showTransformConfirm() {
        // Offers to open NotifyTransformedAppActivity after the guide app installs. Like
        // showUninstallConfirm, it replaces any open popup, dims the window, and restores the dim
        // when dismissed.
        if (transformPopup != null) {
            transformPopup.dismiss();
        }
        final ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_confirm_transform, view, false);
        popView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                transformPopup.dismiss();
                startActivity(new Intent(MainActivity.this, NotifyTransformedAppActivity.class));
                applyOpenTransition();
            }
        });
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                transformPopup.dismiss();
            }
        });

        transformPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        transformPopup.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        transformPopup.setOutsideTouchable(true);
        //设置能否接受touch事件
        transformPopup.setTouchable(true);
        transformPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setWindowAlpha(this, 0.6f);
        transformPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(MainActivity.this, 1.0f);
            }
        });

        view.post(new Runnable() {

            @Override
            public void run() {
                transformPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Each field holds the latest dialog of its kind, so a new call can dismiss the old one first.
     */
    PopupWindow deletePopup;
    PopupWindow transformPopup;

    /**
     * Only sets the flag and does not redraw. An index past the end is ignored.
     */
    public void setShakeAt(int position, boolean b) {
        if (appEntities.size() > position)
            appEntities.get(position).setShake(b);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * exitPending is true during the two seconds after the first back press. exiting stops a third
     * press from running finish again.
     */
    boolean exitPending = false;
    boolean exiting = false;

    /**
     * Exits only on a second back press within two seconds. The first press shows a toast and
     * schedules message 9898, which clears exitPending after 2000 ms. A second press inside that
     * window finishes the activity and then kills the whole process.
     */
    private void handleBackPress() {
        try {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(9898, 2000);
            } else {
                if (exiting)
                    return;
                exiting = true;
                try {
                    ToastUtils.cancelToast();
                    finish();
                    Process.killProcess(Process.myPid());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The what value for the update-check message that fetchUpdateConfig sends to the handler.
     */
    private final int updateMessageWhat = 8088;

    /**
     * Written by the fetchUpdateConfig response and read by checkAndApplyUpdate, which runs
     * afterward on the main thread through the handler.
     */
    private JSONObject configJson = null;
    /**
     * AppUpdater decides from configJson whether a newer version exists. The result goes to
     * AppSettings and the menu dot. The popup shows at most once per process, guarded by
     * Application.updateChecked. An "s" of 1 shows the normal popup and 2 the forced one. Any
     * other value shows nothing. Once a popup is shown, updating stays true, so this activity
     * swallows touches.
     */
    protected void checkAndApplyUpdate(Activity activity) {
        try {
            // Reset first, so a failed check never leaves touches blocked.
            updating = false;
            AppUpdater updater = new AppUpdater(MainActivity.this, configJson);
            boolean hasItem = updater.hasNewVersion();
            AppSettings.getInstance().setUpdateAvailable(hasItem);
            if (hasItem) {
                updateRedDot();
                if (Application.updateChecked)
                    return;
                Application.updateChecked = true;
                int s = JsonUtils.getInt(configJson, "s");
                if (s == 1) {
                    updating = true;
                    updater.showUpdatePopup(activity);
                } else if (s == 2) {
                    updating = true;
                    updater.showForceUpdatePopup(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean updating = false;

    /**
     * Fetches the update config and hands it to the main thread. A null reply is ignored, and
     * errors are only logged, so updating stays false and no check runs.
     */
    protected void fetchUpdateConfig() {
        updating = false;
        OkHttpUtils.post().url("https://api.example/update/config.json").build().execute(new JsonCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logDebug("UPDATE_URL", e.toString());
            }

            @Override
            public void onResponse(JSONObject json, int id) {
                LogUtils.logDebug("UPDATE_URL", json);
                if (json == null)
                    return;
                try {
                    configJson = json;
                    // The check runs through the handler, so the popup and red dot change on the
                    // UI thread rather than the network callback thread.
                    handler.sendEmptyMessage(updateMessageWhat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from a launched app, clears every row's launching
        // state and unblocks touches, even if onAppOpened never arrived.
        launchingApp = false;
        setLaunchingState(null, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super drops the event for the whole window content.
        if (launchingApp) {
            return true;
        }
        if (updating) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 下载推荐 APK，或直接安装系统中已有的应用
     * @param position APP列表中的位置
     */
    public void installOrDownloadAt(int position) {
        // If the row's package is not on the device, it starts a download, but only for a known
        // recommendation; unknown packages are ignored. If the package is on the device, it takes
        // the icon from the installed copy and queues an install with no path. Any failure is
        // logged and the row stays as it was.
        try {
            AppEntity ad = appEntities.get(position);
            PackageManager pm = getPackageManager();
            PackageInfo pInfo = null;
            try {
                // getPackageInfo throws for a package that is not installed. That leaves pInfo
                // null, which selects the download branch.
                pInfo = pm.getPackageInfo(ad.getPackageName(), 0);
            } catch (Exception ex) {

            }
            if (pInfo == null) {
                RecommandApp ra = AppSettings.getInstance().getRecommandApps().get(ad.getPackageName());
                if (ra != null) {
                    ad.setDownloading(true);
                    DownloadThread task = new DownloadThread(ra.getPkg(), ra.getName(), ra.getUrl());
                    task.start();
                    // Marked as downloading right away. onDownloadFinished or onDownloadFailed
                    // clears the flag later.
                    appEntities.set(position, ad);
                    adapter.notifyItemChanged(position);
                }
            } else {
                ad.setInstalled(false);
                ad.setIcon(pm.getApplicationIcon(pInfo.applicationInfo));
                ad.setRecommand(false);
                ad.setDownloading(false);
                appEntities.set(position, ad);
                if (installTask == null || !installTask.isRunning()) {
                    installTask = new InstallThread();
                }
                installTask.enqueue(ad.getPackageName(), ad.getName(), null);
                installTask.start();
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络下载APK失败
     * @param pkg  APK编码
     * @param name APK名称
     */
    public void onDownloadFailed(String pkg, String name) {
        // Clears the downloading state on the first recommended row for pkg and shows a toast.
        // Rows that are no longer recommendations are not touched.
        int count = appEntities.size();
        for (int i = 0; i < count; i++) {
            AppEntity t = appEntities.get(i);
            if (t.getPackageName().equals(pkg) && t.isRecommand()) {
                ToastUtils.showToast(MainActivity.this, name + "apk文件下载失败");
                t.setDownloading(false);
                appEntities.set(i, t);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 通知界面下载APK成功后，并开始安装
     * @param pkg APK编码
     * @param name APK名称
     * @param sourceDir 本地下载文件完整路径
     */
    public void onDownloadFinished(String pkg, String name, String sourceDir) {
        // Installs a downloaded APK into the first recommended row for pkg. If the file does not
        // parse as an archive, it takes the failure path instead.
        int count = appEntities.size();
        for (int i = 0; i < count; i++) {
            AppEntity t = appEntities.get(i);
            if (t.getPackageName().equals(pkg) && t.isRecommand()) {
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(sourceDir, 0);
                if (packageInfo == null) {
                    onDownloadFailed(pkg, name);
                    break;
                }
                t.setInstalled(false);
                // A parsed archive has no install location. Pointing sourceDir and publicSourceDir
                // at the file lets PackageManager load the icon from the APK itself.
                packageInfo.applicationInfo.sourceDir = sourceDir;
                packageInfo.applicationInfo.publicSourceDir = sourceDir;
                t.setIcon(pm.getApplicationIcon(packageInfo.applicationInfo));
                t.setRecommand(false);
                t.setDownloading(false);
                appEntities.set(i, t);
                if (installTask == null || !installTask.isRunning()) {
                    installTask = new InstallThread();
                }
                // The downloaded file's path is queued, so the install reads from that file.
                installTask.enqueue(t.getPackageName(), t.getName(), sourceDir);
                installTask.start();
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void transformAt(int i) {
        llRiskTip.setVisibility(View.GONE);
        AppEntity t = appEntities.get(i);
        t.setInstalled(false);
        t.setRecommand(false);
        t.setDownloading(false);
        t.setRiskTip(false);
        appEntities.set(i, t);
        if (installTask == null || !installTask.isRunning()) {
            installTask = new InstallThread();
        }
        installTask.enqueue(t.getPackageName(), t.getName(), null);
        installTask.start();
        adapter.notifyItemChanged(i);

    }

}
