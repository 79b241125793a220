/*
 * Shows one notice picked by the notifyId extra. It first fills the title, source and date from
 * intent extras and then fetches the notice over HTTP, overwriting those fields and rendering the
 * body as rich text. A comma-separated package list in the response is checked against the apps
 * already in ChaosCore, and the device apps not yet there are listed as rows that start out
 * selected. selectedPackages is shared by the row builder, the row click toggles and
 * openMainWithSelection, which passes the chosen packages to MainActivity as "preinstall". A
 * missing id, a failed request or a non-success code shows a toast and leaves the screen after one
 * second.
 */
package com.daldato.zebra.activity.notification;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.DateUtil;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ShareHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

    /**
     * These fields are filled by NotificationActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate, and they are null before that and after unbind.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_text)
    TextView tvText;
    @Bind(R.id.ll_transfrom)
    LinearLayout llTransfrom;
    @Bind(R.id.ll_apps)
    LinearLayout llApps;
    @Bind(R.id.tv_btn_transform)
    TextView tvBtnTransform;
    @Bind(R.id.tv_source)
    TextView tv_source;

    private String title;
    /**
     * -1 means the launching intent carried no id, and onCreate stops before loading in that case.
     */
    private int notifyId = -1;
    final private String logTag = NotificationActivity.class.getSimpleName();
    /**
     * Holds the body string from a successful response. It feeds both the rich text view and the
     * share text, and it stays null until such a response arrives.
     */
    private String contentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because the binder looks views up in it
        // and fails on any required view it cannot find.
        setContentView(R.layout.activity_notification);
        afterSetContentView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        notifyId = intent.getIntExtra("notifyId", -1);
        // Without an id nothing can be fetched, so the screen shows a toast, schedules its own
        // exit after 1000 ms and returns before loadNotice runs.
        if (notifyId == -1) {
            ToastUtils.showToast(this, "");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 1000);
            return;
        }

        // The extras let the header appear before the network reply, and onResponse overwrites
        // these values with the server's.
        title = intent.getStringExtra("title");
        if (StringUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
        String source = intent.getStringExtra("source");
        if (StringUtils.isNotEmpty(source)) {
            tv_source.setText("" + source);
        }
        // -1 is the not-supplied value here, so the date line stays as laid out unless the extra
        // holds a real millisecond timestamp.
        long createTime = intent.getLongExtra("createTime", -1);
        if (createTime != -1) {
            tvTime.setText(DateUtil.formatDate(new Date(createTime), "yyyy-MM-dd"));
        }

        Logger.error(logTag, "" + notifyId);

        loadNotice();
    }

    /**
     * Field initializers run at construction, so handler already exists when onCreate posts to it;
     * a Handler built this way posts to the looper of the thread that constructed the activity.
     */
    Handler handler = new Handler();

    /**
     * Takes a snapshot of the packages already installed in ChaosCore before the request starts,
     * and the response callback filters the notice's app list against that snapshot.
     */
    private void loadNotice() {
        LoadingHelper.showLoading(this);
        final List<InstalledAppInfo> apps = ChaosCore.getInstance().getInstalledApps2(0);
        final Set<String> installPKG = new HashSet<>();
        for (InstalledAppInfo appInfo : apps) {
            installPKG.add(appInfo.packageName);
        }

        // The notifyId is sent as a request parameter, and the callbacks below update views and
        // fields of this activity directly.
        OkHttpUtils.get()
                .url("http://api.example/DataMobileApi?fn=notice")
                .addParams("", "" + notifyId)
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or parse error the loading indicator is hidden first, so
                        // the user is not left looking at a spinner while the screen exits one
                        // second later.
                        LoadingHelper.hideLoading(NotificationActivity.this);
                        ToastUtils.showToast(NotificationActivity.this, "");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        LoadingHelper.hideLoading(NotificationActivity.this);
                        Logger.error(logTag, "" + response);
                        int code = JsonUtils.getInt(response, "");
                        // Only code 1 renders the notice. Any other code shows the response's
                        // message and finishes with a slide-out animation after a second.
                        if (code == 1) {
                            title = JsonUtils.getString(response, "");
                            long createTime = JsonUtils.getLong(response, "");
                            contentUrl = JsonUtils.getString(response, "");
                            String source = JsonUtils.getString(response, "");
                            tv_source.setText("" + source);
                            tvTitle.setText(title);
                            tvTime.setText(DateUtil.formatDate(new Date(createTime), "yyyy-MM-dd"));
                            RichText.from(contentUrl).into(tvText);

                            String appListStr = JsonUtils.getString(response, "");

                            boolean showTransform = false;

                            if (StringUtils.isNotEmpty(appListStr)) {
                                // List device apps named by the notice that are not yet installed in the virtual space
                                String[] pkgs = appListStr.split(",");
                                if (pkgs != null) {
                                    final PackageManager pm = getPackageManager();
                                    // Clears any rows from an earlier response so a second reply
                                    // does not stack duplicate rows.
                                    llApps.removeAllViews();
                                    for (final String pkg : pkgs) {
                                        // Blank entries, such as the middle one in "a,,b", and
                                        // packages already present in the virtual space are
                                        // skipped.
                                        if (StringUtils.isEmpty(pkg) || installPKG.contains(pkg)) {
                                            continue;
                                        }

                                        PackageInfo pi;
                                        // getPackageInfo throws when the package is not installed
                                        // on the device, so only apps that really exist on the
                                        // phone become rows.
                                        try {
                                            pi = pm.getPackageInfo(pkg, 0);
                                        } catch (Exception e) {
                                            continue;
                                        }

                                        showTransform = true;
                                        try {
                                            View appView = LayoutInflater.from(NotificationActivity.this).inflate(R.layout.item_notification_app, llApps, false);
                                            final ImageView iconApp = (ImageView) appView.findViewById(R.id.iv_icon);
                                            final ImageView select = (ImageView) appView.findViewById(R.id.iv_select);
                                            final TextView appName = (TextView) appView.findViewById(R.id.tv_name);

                                            final Drawable appIcon = pm.getApplicationIcon(pkg);
                                            iconApp.setImageDrawable(appIcon);
                                            // Every row starts selected: the tag "select" marks
                                            // the selected state, null marks unselected, and the
                                            // click listener below toggles between them.
                                            select.setTag("select");
                                            CharSequence name = pi.applicationInfo.loadLabel(pm);
                                            appName.setText(name);

                                            selectedPackages.add(pkg);

                                            // Toggling keeps selectedPackages in step with the
                                            // checkmarks. It hides the transform button when the
                                            // last package is deselected and shows it again on any
                                            // reselect.
                                            iconApp.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (select.getTag() == null) {
                                                        select.setTag("select");
                                                        select.setImageDrawable(getResources().getDrawable(R.drawable.new_user_selected));
                                                        selectedPackages.add(pkg);
                                                        tvBtnTransform.setVisibility(View.VISIBLE);
                                                    } else {
                                                        select.setTag(null);
                                                        select.setImageDrawable(getResources().getDrawable(R.drawable.new_user_unselect));
                                                        selectedPackages.remove(pkg);
                                                        if (selectedPackages.size() == 0) {
                                                            tvBtnTransform.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            });

                                            llApps.addView(appView);
                                            // The cap counts distinct selected packages. For
                                            // "a,b,c,d,e,f" with all six on the device, the set
                                            // reaches 5 after e, so f gets no row; a repeated name
                                            // adds a row without raising the count.
                                            if (selectedPackages.size() > 4) {
                                                break;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }

                            // The transform bar appears only when at least one listed package was
                            // found on the device and not in the virtual space.
                            if (showTransform) {
                                llTransfrom.setVisibility(View.VISIBLE);
                            } else {
                                llTransfrom.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtils.showToast(NotificationActivity.this, JsonUtils.getString(response, ""));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                }
                            }, 1000);
                        }
                    }
                });
    }

    /**
     * The ViewBinder attaches debounced listeners for these three ids, and each one calls here
     * with the clicked view.
     */
    @OnClick({R.id.iv_back, R.id.ll_share, R.id.tv_btn_transform})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_share:
                share();
                break;
            case R.id.tv_btn_transform:
                openMainWithSelection();
                break;
        }
    }

    private void share() {
        // The shared link is built from notifyId alone. The share text is contentUrl with its HTML
        // removed, and the title comes from the latest response or extra.
        String url = "http://api.example/newsinfo.html?id=" + notifyId + "&tp=share";
        String content = StringUtils.stripHtml(contentUrl);
        ShareHelper.showSharePopup(this, title, content, url, null, null);
    }

    /**
     * Filled as rows are built and changed by row clicks. It is a set, so a package listed twice
     * in the response is held once.
     */
    private Set<String> selectedPackages = new HashSet<>();

    /**
     * Copies the set into an ArrayList because putStringArrayListExtra needs one, and does nothing
     * when no package is selected.
     */
    private void openMainWithSelection() {
        ArrayList<String> selPackages = new ArrayList<>();
        for (String selectedPackage : selectedPackages) {
            selPackages.add(selectedPackage);
        }

        if (selPackages.size() > 0) {
            Intent intent = new Intent(this, MainActivity.class);
            AnalyticsHelper.reportEvent(this, "3");
            // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
            // removed and receives this intent instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putStringArrayListExtra("preinstall", selPackages);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
