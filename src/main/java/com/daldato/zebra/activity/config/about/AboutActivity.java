/*
 * Runs the about screen. onCreate sets the layout and binds the views, fills in the version text,
 * the update badge and the feedback dot, and starts fetching share titles. A receiver keeps the
 * dot current while the screen is open. onClick drops repeated taps per view and then opens
 * feedback, the agreement and privacy pages or sharing, or starts an update check. The update
 * check runs as a network request whose response is stored in updateConfig and passed to the main
 * thread through messageHandler, and there handleUpdateConfig updates the stored flag, the badge
 * and the dot and picks a popup or a toast.
 */
package com.daldato.zebra.activity.config.about;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.common.WebViewActivity;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.update.AppUpdater;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LogUtils;
import com.daldato.zebra.utils.ShareHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.tv_already_new)
    TextView tv_already_new;

    @Bind(R.id.ll_have_new)
    LinearLayout ll_have_new;

    @Bind(R.id.iv_logo)
    ImageView iv_logo;

    @Bind(R.id.ll_log_monitor)
    LinearLayout ll_log_monitor;

    @Bind(R.id.switch_log)
    SwitchCompat switch_log;

    @Bind(R.id.v_feedback_red_dot)
    View vFeedbackRedDot;

    @Bind(R.id.tv_join_group)
    TextView tvJoinGroup;

    private boolean busy = false;
    private int retryCount = 0;
    /**
     * The two message codes that messageHandler tells apart: msgShowUpdate runs the update
     * handling, and msgReset clears busy and retryCount.
     */
    private final int msgReset = 8188;
    private final int msgShowUpdate = 8088;
    /**
     * Holds the time of the last accepted click for each view id, and onClick checks it to enforce
     * its one-second debounce.
     */
    Map<Integer, Long> clickTimes = new HashMap<>();
    FeedbackReceiver feedbackReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        afterSetContentView();
        // Binding must come after setContentView so the views exist, and before loadVersion, which
        // uses the bound badge and dot fields.
        ButterKnife.bind(this);
        loadVersion();
        loadShareTitles();

        feedbackReceiver = new FeedbackReceiver();
        // Registered for the lifetime of the activity and unregistered in onDestroy.
        // handleUpdateConfig sends this same action, so the dot also refreshes after an update
        // check.
        registerReceiver(feedbackReceiver, new IntentFilter("com.daldato.zebra.FEEDBACK_VIEWED"));
    }

    class FeedbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.daldato.zebra.FEEDBACK_VIEWED".equals(intent.getAction())) {
                refreshFeedbackDot();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedbackReceiver != null) {
            unregisterReceiver(feedbackReceiver);
        }
    }

    private void loadVersion() {
        TextView tv = (TextView) findViewById(R.id.about_version);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            // Concatenating with "" turns a null versionName into the text "null" instead of
            // failing.
            tv.setText("" + info.versionName);
        } catch (Exception e) {
            // A lookup failure leaves the version text as the layout defines it, and the badge and
            // dot below are still refreshed.
            e.printStackTrace();
        }

        refreshNewBadge();
        refreshFeedbackDot();
    }

    private void refreshFeedbackDot() {
        vFeedbackRedDot.setVisibility(AppSettings.getInstance().hasUnreadFeedback() ? View.VISIBLE : View.GONE);
    }

    private void refreshNewBadge() {
        // Exactly one of the two badge views is visible: the "new version" row when an update is
        // flagged, and the "already newest" text when none is.
        boolean update = AppSettings.getInstance().isUpdateAvailable();
        if (update) {
            ll_have_new.setVisibility(View.VISIBLE);
            tv_already_new.setVisibility(View.GONE);
        } else {
            ll_have_new.setVisibility(View.GONE);
            tv_already_new.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_help_feedback, R.id.ll_protocol, R.id.ll_check_update, R.id.ll_share, R.id.ll_private, R.id.tv_join_group, R.id.switch_log})
    public void onClick(View view) {
        int id = view.getId();

        // Ignore repeated clicks on the same view within one second
        if (clickTimes.get(id) != null) {
            // The window is measured from the last accepted click only, because ignored clicks are
            // never recorded. For example, an accepted click at 5000 ms makes a click at 5800 ms
            // fail the check (4800 < 5000), while a click at 6100 ms passes (5100 is not below
            // 5000).
            if (System.currentTimeMillis() - 1000 < clickTimes.get(id)) {
                return;
            }
        }
        // The time is recorded before the action runs, so a click counts toward the debounce even
        // if its action then fails.
        clickTimes.put(id, System.currentTimeMillis());
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_help_feedback:
                AnalyticsHelper.reportEvent(this, "48");
                startActivity(new Intent(this, HelpFeedbackActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_protocol:
                AnalyticsHelper.reportEvent(this, "47");
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "http://app.example/agreement.html");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_check_update:
                AnalyticsHelper.reportEvent(this, "45");
                checkUpdate();
                break;
            case R.id.ll_share:
                openShare();
                break;
            case R.id.ll_private:
                openPrivacy();
                break;
            case R.id.tv_join_group:
                joinGroup();
                break;
            default:
                break;
        }
    }

    public boolean joinGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(""));
        // A failure of startActivity, such as no activity matching the intent, is caught and
        // returned as false instead of crashing the screen.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void openPrivacy() {
        AnalyticsHelper.reportEvent(this, "46");
        Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "http://app.example/privacy.html");
        startActivity(intent);
        applyOpenTransition();
    }

    /**
     * Starts empty, so pickShareTitle leaves the share fields unchanged until a successful
     * loadShareTitles response replaces the array.
     */
    JSONArray shareTitles = new JSONArray();

    private void loadShareTitles() {
        OkHttpUtils
                .get()
                .url("http://app.example/DataMobileApi?fn=sharetitle")
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(JSONObject object, int i) {
                        int code = JsonUtils.getInt(object, "");
                        // Only a response with code 1 replaces the titles. An error or any other
                        // code keeps whatever was there before.
                        if (code == 1) {
                            shareTitles = JsonUtils.getJsonArray(object, "");
                        }
                    }
                });
    }

    private void pickShareTitle() {
        try {
            if (shareTitles != null) {
                int len = shareTitles.length();
                if (len > 0) {
                    Random ran = new Random();
                    // nextInt(len) returns 0 to len-1, so with 3 titles each of indexes 0, 1 and 2
                    // can be picked.
                    int i = ran.nextInt(len);
                    JSONObject title = shareTitles.getJSONObject(i);
                    String sTitle = JsonUtils.getString(title, "");
                    // An empty title keeps the previous ShareHelper.shareTitle, but shareUrl is
                    // overwritten on every pick with the integer turned into text.
                    if (StringUtils.isNotEmpty(sTitle)) {
                        ShareHelper.shareTitle = sTitle;
                    }
                    ShareHelper.shareUrl = JsonUtils.getInt(title, "") + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShare() {
        // The pick runs first, so the static ShareHelper fields are already set when ShareActivity
        // starts.
        pickShareTitle();

        AnalyticsHelper.reportEvent(this, "53");
        startActivity(new Intent(this, ShareActivity.class));
        applyOpenTransition();
    }

    /**
     * Created during construction on the main thread, this Handler uses the main looper, so
     * handleUpdateConfig runs where it may touch views even though the network callback delivered
     * the data.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == msgShowUpdate) {
                    handleUpdateConfig(AboutActivity.this);
                } else if (msg.what == msgReset) {
                    busy = false;
                    retryCount = 0;
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    /**
     * Set by checkUpdate's response just before msgShowUpdate is sent, and read by
     * handleUpdateConfig when that message arrives.
     */
    private JSONObject updateConfig = null;
    /**
     * Prevents overlapping update requests. It is cleared on an error and on every response,
     * including a null one.
     */
    private boolean updateChecking = false;

    protected void handleUpdateConfig(Activity activity) {
        try {
            AppUpdater updater = new AppUpdater(this, updateConfig);
            boolean hasNew = updater.hasNewVersion();
            AppSettings.getInstance().setUpdateAvailable(hasNew);
            // This action is the one FeedbackReceiver listens for, so the broadcast makes this
            // screen refresh its feedback dot as well.
            sendBroadcast(new Intent("com.daldato.zebra.FEEDBACK_VIEWED"));
            refreshNewBadge();
            if (hasNew) {
                int upgrade = JsonUtils.getInt(updateConfig, "");
                // An upgrade value of 1 shows the normal popup and 2 shows the forced one. Any
                // other value shows nothing, and because the return follows, no toast appears
                // either.
                if (upgrade == 1) {
                    updater.showUpdatePopup(activity);
                } else if (upgrade == 2) {
                    updater.showForceUpdatePopup(activity);
                }
                return;
            }
            // 已是最新版本。
            ToastUtils.showToast(this, "当前为最新版本");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void checkUpdate() {
        // A tap while a check is still pending is ignored.
        if (updateChecking) {
            return;
        }
        updateChecking = true;
        OkHttpUtils.post()
                .url("https://app.example/update/config.json")
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.logDebug("UPDATE_URL", e.toString());
                        updateChecking = false;
                        ToastUtils.showToast(AboutActivity.this, "");
                    }

                    @Override
                    public void onResponse(JSONObject object, int i) {
                        LogUtils.logDebug("UPDATE_URL", object);
                        // The flag is cleared before the null test, so a null response ends the
                        // check with no message and no toast.
                        updateChecking = false;
                        if (object != null) {
                            try {
                                updateConfig = object;

                                messageHandler.sendEmptyMessage(msgShowUpdate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
