package com.daldato.zebra.activity.loading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class StartAppActivity extends BaseActivity {

    Intent intent = null;

    @Bind(R.id.iv_loading)
    ImageView ivLoading;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_name)
    TextView tvName;

    final int animationMessage = 1000;
    int frameIndex = 0;
    boolean animating = true;
    // Cycles through the four loading frames every 250 ms while animating.
    Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == animationMessage) {
                    switch (frameIndex) {
                        case 0:
                            ivLoading.setImageResource(R.drawable.loading1);
                            break;
                        case 1:
                            ivLoading.setImageResource(R.drawable.loading2);
                            break;
                        case 2:
                            ivLoading.setImageResource(R.drawable.loading3);
                            break;
                        case 3:
                            ivLoading.setImageResource(R.drawable.loading4);
                            break;
                        default:
                            break;
                    }
                    // Frames cycle 0, 1, 2, 3, then back to 0.
                    frameIndex++;
                    if (frameIndex > 3) {
                        frameIndex = 0;
                    }
                    // The chain reschedules itself only while animating is true.
                    if (animating) {
                        sendEmptyMessageDelayed(animationMessage, 250L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_app);
        afterSetContentView();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The app to launch arrives as a Parcelable extra named "intent"; without it, only the
        // animation runs.
        intent = getIntent().getParcelableExtra("intent");

        // Clearing pending frames first keeps a single 250 ms chain running.
        animationHandler.removeMessages(animationMessage);
        animationHandler.sendEmptyMessage(animationMessage);

        if (intent != null) {
            // The callback is registered before the launch thread starts, so the opened signal
            // cannot come before it exists.
            ChaosCore.getInstance().attachUiCallback(intent, new ChaosCore.UiCallback() {
                @Override
                public void onAppOpened(String packageName) {
                    Logger.d("onAppOpened", "收到启动成功的命令");

                    finish();
                    // Zero animation ids close the loading screen with no transition.
                    overridePendingTransition(0, 0);
                }
            });
            // Launching off the main thread keeps the frame handler ticking.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivityManagerClient.getInstance().resolveAndStartActivity(intent);
                }
            }).start();

            OkHttpUtils.post().url("http://203.0.113.10/DataMobileApi?fn=start").addParams("p",intent.getPackage()).build().execute(new JsonCallback());
        }

    }

    @Override
    protected void onDestroy() {
        animating = false;
        animationHandler.removeMessages(animationMessage);
        super.onDestroy();
    }
}
