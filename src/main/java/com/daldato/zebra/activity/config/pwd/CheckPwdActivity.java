/*
 * Gates entry to the main screen behind a four-digit password typed on an on-screen keypad. When
 * no password is stored, the screen forwards straight to MainActivity. Otherwise it starts core
 * services on a background thread and collects taps into inputPwd, filling one dot per digit. The
 * fourth digit triggers a short delayed check: a match opens MainActivity with the notification
 * extras received here, and a mismatch clears the input, vibrates and shakes the dots. The
 * verifying flag and the four-digit cap stop extra taps from changing the input while a check is
 * pending.
 */
package com.daldato.zebra.activity.config.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.utils.AnalyticsHelper;

public class CheckPwdActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout pwdArea;
    View dot1, dot2, dot3, dot4;
    TextView titleView;
    private Vibrator vibrator;
    /**
     * This is the stored password, read in onCreate and compared verbatim with inputPwd.
     */
    private String password = "";
    /**
     * These notification extras are only passed through to MainActivity, and their defaults match
     * the ones used when reading the intent.
     */
    private boolean isNotify  = false;
    private int notifyId = -1;
    /**
     * Holds the digits typed so far, from 0 to 4 characters; only a failed check or deletes
     * shorten it.
     */
    private String inputPwd = "";
    Handler handler = new Handler();
    private boolean verifying = false;//正在验证密码，防止快速点击的时验证过缓，所以加一个标志位；

    /**
     * Marks the check as passed in Application.pwdCheckRequired and forwards the notification
     * extras. It finishes this screen so back does not return to the keypad, and calling
     * overridePendingTransition right after finish suppresses the switch animation.
     */
    private void goToMain() {
        Application.pwdCheckRequired = false;
        Intent intent = new Intent(CheckPwdActivity.this, MainActivity.class);
        AnalyticsHelper.reportEvent(CheckPwdActivity.this, "3");
        intent.putExtra("isNotify", isNotify);
        intent.putExtra("notifyId", notifyId);
        startActivity(intent);
        finish();
        //去除切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pwd);

        isNotify = getIntent().getBooleanExtra("isNotify", false);
        notifyId = getIntent().getIntExtra("notifyId",-1);
        password = PasswordStore.readPassword();
        // Returns right after goToMain so no views are looked up and no listeners are set on a
        // screen that is already finishing.
        if (StringUtils.isEmpty(password)) {

            //没有密码时，直接进入主页面
            goToMain();
            return;
        }

        // Runs on a worker thread so onCreate is not blocked; this is reached only when a password
        // exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChaosCore.getInstance().bootstrapServices();
            }
        }).start();

        dot1 = findViewById(R.id.v1);
        dot2 = findViewById(R.id.v2);
        dot3 = findViewById(R.id.v3);
        dot4 = findViewById(R.id.v4);
        pwdArea = (LinearLayout) findViewById(R.id.ll_pwd_area);
        titleView = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.tv_0).setOnClickListener(this);
        findViewById(R.id.tv_1).setOnClickListener(this);
        findViewById(R.id.tv_2).setOnClickListener(this);
        findViewById(R.id.tv_3).setOnClickListener(this);
        findViewById(R.id.tv_4).setOnClickListener(this);
        findViewById(R.id.tv_5).setOnClickListener(this);
        findViewById(R.id.tv_6).setOnClickListener(this);
        findViewById(R.id.tv_7).setOnClickListener(this);
        findViewById(R.id.tv_8).setOnClickListener(this);
        findViewById(R.id.tv_9).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_del:
                deleteDigit();
                break;
            case R.id.tv_1:
            case R.id.tv_0:
            case R.id.tv_2:
            case R.id.tv_3:
            case R.id.tv_4:
            case R.id.tv_5:
            case R.id.tv_6:
            case R.id.tv_7:
            case R.id.tv_8:
            case R.id.tv_9:
                // The digit comes from the key's tag, not its id; appendDigit ignores a key whose
                // tag is missing or not numeric.
                appendDigit(view.getTag());
                break;
            default:
                break;
        }
    }

    private void showPwdError() {
        // With repeat -1 the pattern plays once: wait 200 ms, vibrate 200 ms, pause 200 ms,
        // vibrate 200 ms.
        long[] pattern = {200, 200, 200, 200};
        vibrator.vibrate(pattern, -1);

        titleView.setText("密码错误，请重新输入");
        // Shakes the dot row between +50 and -50 px horizontally. At 50 ms per pass with 6
        // reversing repeats, that is 7 passes or about 350 ms, after which the title returns to
        // the prompt.
        final TranslateAnimation animation = new TranslateAnimation(50, -50, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(50);
        animation.setRepeatCount(6);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleView.setText("输入密码");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pwdArea.startAnimation(animation);
    }

    private void deleteDigit() {
        int length = inputPwd.length();
        // There is nothing to remove on empty input, and substring(0, -1) would throw.
        if (length == 0) {
            return;
        }
        inputPwd = inputPwd.substring(0, length - 1);
        updateDots();
    }

    private void appendDigit(Object tag) {
        if (tag == null) {
            return;
        }
        // For example, inputPwd "12" and tag "7" give "127"; a tag such as "x" fails to parse,
        // leaves digit null and is dropped.
        Integer digit = null;

        try {
            digit = Integer.parseInt(tag.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (digit == null) {
            return;
        }

        // Caps the input at four digits, one per dot.
        if (inputPwd.length() >= 4) {
            return;
        }

        if (verifying) {
            return;
        }
        inputPwd += digit;

        updateDots();
        if (inputPwd.length() == 4) {
            verifying = true;
            // The 100 ms delay lets the fourth dot be drawn filled before the check runs and
            // possibly leaves the screen. verifying stays true until the check finishes, so digit
            // taps in between are ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyPwd();
                    verifying = false;
                }
            }, 100);
        }

    }

    /**
     * On a mismatch the input is cleared and every dot emptied before the vibration and shake.
     */
    private void verifyPwd() {
        synchronized (inputPwd) {
            if (password.equals(inputPwd)) {
                goToMain();
            } else {
                inputPwd = "";
                updateDots();
                showPwdError();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // vibrator stays null when onCreate returned early because no password was stored, hence
        // this check.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Fills dot1 through dotN for N typed digits and outlines the rest; for example, length 2
     * fills dot1 and dot2 and outlines dot3 and dot4, while length 0 falls through to all four
     * outlined.
     */
    private void updateDots() {
        int length = inputPwd.length();

        if (length == 4) {
            dot1.setBackgroundResource(R.drawable.bg_cycle_white);
            dot2.setBackgroundResource(R.drawable.bg_cycle_white);
            dot3.setBackgroundResource(R.drawable.bg_cycle_white);
            dot4.setBackgroundResource(R.drawable.bg_cycle_white);
            return;
        }
        if (length == 3) {
            dot1.setBackgroundResource(R.drawable.bg_cycle_white);
            dot2.setBackgroundResource(R.drawable.bg_cycle_white);
            dot3.setBackgroundResource(R.drawable.bg_cycle_white);
            dot4.setBackgroundResource(R.drawable.bg_cycle_white_border);
            return;
        }
        if (length == 2) {
            dot1.setBackgroundResource(R.drawable.bg_cycle_white);
            dot2.setBackgroundResource(R.drawable.bg_cycle_white);
            dot3.setBackgroundResource(R.drawable.bg_cycle_white_border);
            dot4.setBackgroundResource(R.drawable.bg_cycle_white_border);
            return;
        }
        if (length == 1) {
            dot1.setBackgroundResource(R.drawable.bg_cycle_white);
            dot2.setBackgroundResource(R.drawable.bg_cycle_white_border);
            dot3.setBackgroundResource(R.drawable.bg_cycle_white_border);
            dot4.setBackgroundResource(R.drawable.bg_cycle_white_border);
            return;
        }
        dot1.setBackgroundResource(R.drawable.bg_cycle_white_border);
        dot2.setBackgroundResource(R.drawable.bg_cycle_white_border);
        dot3.setBackgroundResource(R.drawable.bg_cycle_white_border);
        dot4.setBackgroundResource(R.drawable.bg_cycle_white_border);
    }
}
