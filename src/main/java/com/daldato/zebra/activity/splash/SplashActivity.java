/*
 * Shows a portrait, title-less splash screen, sends one asynchronous request for startup data, and
 * moves on to the next screen without waiting for that request to finish. onCreate records the
 * start time and the notification extras. fetchIndex then queues the request and at once calls
 * startNextActivity. The response callback may run after the splash has already finished; it
 * stores lists, text, recommended apps and a feedback flag in the AppSettings singleton and passes
 * notification data to NotifyAlarmUtil. startNextActivity picks the target screen, forwards the
 * notification extras, and holds the splash for at least 1.5 seconds unless it was held within the
 * last three minutes.
 */
package com.daldato.zebra.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.activity.config.pwd.CheckPwdActivity;
import com.daldato.zebra.activity.config.pwd.PasswordStore;
import com.daldato.zebra.activity.guide.GuideActivity;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.entity.RecommandApp;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.utils.NotifyAlarmUtil;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Reset in onCreate; startNextActivity subtracts it from the current time to learn how long
     * the splash has been on screen.
     */
    long startTime = System.currentTimeMillis();
    /**
     * Both values are copied from the launching intent and passed unchanged to the next screen; -1
     * means no notification id was supplied.
     */
    private boolean isNotify = false;
    private int notifyId = -1;
    /**
     * Gates onBackPressed. It is set only when the request fails or returns a status other than 1,
     * so back presses are ignored until one of those happens.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied only below API 27; newer versions keep the window's
        // default flags.
        if (Build.VERSION.SDK_INT < 27)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        // Restarts the clock after the layout is inflated, so the minimum display time counts from
        // here rather than from object construction.
        startTime = System.currentTimeMillis();

        Intent intent = getIntent();
        // Defaults of false and -1 apply when the activity was not opened with these extras.
        isNotify = intent.getBooleanExtra("isNotify", false);
        notifyId = intent.getIntExtra("notifyId", -1);

        Logger.error("Splash", "isNotify=" + isNotify + ",notifyId=" + notifyId);

        fetchIndex();
    }

    /**
     * Queues the GET and returns at once. The callbacks run later, so startNextActivity always
     * runs before either of them, and the choice of next screen never depends on the response.
     */
    private void fetchIndex() {
        OkHttpUtils.get()
                .url("https://api.example/DataMobileApi?fn=index").build()
                .execute(new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, back presses are allowed again. The toast is shown
                        // even if the splash has already finished.
                        dataLoaded = true;
                        ToastUtils.showToastWithGravity(SplashActivity.this, "", Gravity.BOTTOM);
                    }

                    @Override
                    public void onResponse(JSONObject objRet, int id) {
                        Logger.error("Splash", "" + objRet);

                        // A status of 1 means the payload carries data. Any other value takes the
                        // else branch, which shows the message from the response.
                        int status = JsonUtils.getInt(objRet, "");
                        if (status == 1) {
                            JSONArray itemArray = JsonUtils.getJsonArray(objRet, "");
                            if (itemArray != null) {
                                int len = itemArray.length();
                                // Entries are appended one at a time through addItem. An entry
                                // that cannot be read as a string is logged and skipped, and the
                                // rest are still added.
                                for (int i = 0; i < len; i++) {
                                    try {
                                        String value = itemArray.getString(i);
                                        AppSettings.getInstance().addItem(value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            JSONArray itemSetArray = JsonUtils.getJsonArray(objRet, "");
                            if (itemSetArray != null) {
                                int len = itemSetArray.length();
                                // Values are collected into a new set and handed over in a single
                                // setItemSet call, so duplicates collapse into one entry.
                                Set<String> itemSet = new HashSet<>();
                                for (int i = 0; i < len; i++) {
                                    try {
                                        String value = itemSetArray.getString(i);
                                        itemSet.add(value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                AppSettings.getInstance().setItemSet(itemSet);
                            }

                            String text = JsonUtils.getString(objRet, "");
                            // Empty or missing text leaves the stored value untouched.
                            if (StringUtils.isNotEmpty(text)) {
                                AppSettings.getInstance().setText(text);
                            }

                            JSONArray recommandArray = JsonUtils.getJsonArray(objRet, "");
                            if (recommandArray != null) {
                                int len = recommandArray.length();
                                // Entries are keyed by package name, so when two entries share a
                                // package only the later one is kept.
                                Map<String, RecommandApp> recommandApps = new HashMap<>();
                                for (int i = 0; i < len; i++) {
                                    try {
                                        JSONObject item = recommandArray.getJSONObject(i);
                                        if (item != null) {
                                            String appName = JsonUtils.getString(item, "");
                                            String appIcon = JsonUtils.getString(item, "");
                                            String appUrl = JsonUtils.getString(item, "");
                                            String appPkg = JsonUtils.getString(item, "");
                                            RecommandApp recommandApp = new RecommandApp();
                                            recommandApp.setUrl(appUrl);
                                            recommandApp.setName(appName);
                                            recommandApp.setIcon(appIcon);
                                            recommandApp.setPkg(appPkg);
                                            recommandApps.put(appPkg, recommandApp);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                AppSettings.getInstance().setRecommandApps(recommandApps);
                            }

                            // A value of 1 marks feedback as unread and broadcasts the
                            // FEEDBACK_VIEWED action so listening components can react.
                            if (JsonUtils.getInt(objRet, "") == 1) {
                                AppSettings.getInstance().setHasUnreadFeedback(true);
                                Intent intent = new Intent("com.daldato.zebra.FEEDBACK_VIEWED");
                                sendBroadcast(intent);
                            }

                            // This call is made even when the array lookup finds nothing.
                            NotifyAlarmUtil.processNotifyData(JsonUtils.getJsonArray(objRet, ""));
                        } else {
                            dataLoaded = true;
                            ToastUtils.showToast(SplashActivity.this, JsonUtils.getString(objRet, ""));
                        }
                    }
                });

        // Runs right after the request is queued, not from a callback.
        startNextActivity();
    }

    /**
     * Builds the intent for the next screen and starts it, either at once or after a delay
     * measured from startTime.
     */
    private void startNextActivity() {
        boolean newUser = ConfigPrefs.isNewUser();
        long delta = System.currentTimeMillis() - startTime;
        // Precedence: MainActivity by default; CheckPwdActivity when password checking is on and a
        // non-empty password is stored; GuideActivity for a new user, overriding both.
        Class targetClass = MainActivity.class;
        if (Application.pwdCheckRequired) {
            if (!StringUtils.isEmpty(PasswordStore.readPassword())) {
                targetClass = CheckPwdActivity.class;
            }
        }
        if (newUser) {
            targetClass = GuideActivity.class;
        }
        final Intent intent = new Intent(this, targetClass);
        intent.putExtra("isNotify", isNotify);
        intent.putExtra("notifyId", notifyId);
        // With CLEAR_TOP, if the target is already in the task, the activities above it are
        // removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Logger.error("Splash", "goActivity," + isNotify + "," + notifyId);

        // Only hold the splash screen if it was not shown within the last 3 minutes
        boolean checkTime = true;
        long lastSplashTime = ConfigPrefs.getLastSplashTime();
        // Example: if the splash was last held 100 s ago, that falls inside the 180 s window, so
        // checkTime becomes false and the move to the next screen happens at once.
        if (System.currentTimeMillis() - 3 * 60 * 1000 < lastSplashTime) {
            checkTime = false;
        }
        // Example: a delta of 400 ms posts the start 1100 ms later. The timestamp is saved only on
        // this delayed path, so the three-minute window counts from the last splash that was
        // actually held.
        if (checkTime && delta < 1500) {
            ConfigPrefs.setLastSplashTime(System.currentTimeMillis());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    // Zero for both animations, so there is no transition from the splash to the
                    // next screen.
                    SplashActivity.this.overridePendingTransition(0, 0);
                    SplashActivity.this.finish();
                }
            }, 1500 - delta);
        } else {
            startActivity(intent);
            SplashActivity.this.overridePendingTransition(0, 0);
            SplashActivity.this.finish();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so delayed starts run on that
     * thread. Field initializers run before onCreate, so the handler exists before it is used.
     */
    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        // Back presses are ignored while dataLoaded is false.
        if (dataLoaded)
            super.onBackPressed();
    }
}
