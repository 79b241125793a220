/*
 * Runs a four-digit PIN screen that sets, turns off or changes the password kept by PasswordStore.
 * mode picks the current step. Each digit goes through appendDigit, and the fourth one calls
 * checkInput, which compares or stores the entry and then posts a delayed step that moves to the
 * next mode, finishes with RESULT_OK, or resets after an error. While that step is pending, busy
 * blocks further typing and deleting.
 */
package com.daldato.zebra.activity.config.pwd;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;

public class SetPwdActivity extends BaseActivity {
    @Bind(R.id.v_1)
    View pinDot1;
    @Bind(R.id.v_2)
    View pinDot2;
    @Bind(R.id.v_3)
    View pinDot3;
    @Bind(R.id.v_4)
    View pinDot4;

    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private int mode = 0; // 0. 设置密码(输入密码） 1. 关闭密码(输入密码) 2. 更改密码（输入旧密码） 3. 设置密码（再次输入新密码） 4. 更改密码(输入新密码) 5. 更改密码(再次输入新密码)
    /**
     * Digits typed in the current step, from 0 to 4 characters. It is cleared whenever a step
     * advances or resets.
     */
    private String input = "";
    /**
     * Compared only in modes 1 and 2. A null read forces mode 0, so those comparisons never see
     * null.
     */
    private String savedPassword = "";
    /**
     * Holds the first entry between modes 0→3 and 4→5, so the repeat can be checked against it.
     */
    private String firstInput = "";
    /**
     * True from the moment checkInput acts until its posted runnable runs. appendDigit and
     * deleteDigit ignore keys while it is set.
     */
    private boolean busy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        afterSetContentView();
        ButterKnife.bind(this);

        // Defaults to 0 when the intent has no "type" extra.
        mode = getIntent().getIntExtra("type", 0);
        savedPassword = PasswordStore.readPassword();
        if(savedPassword == null) {
            // 没有原始密码显示 设置密码
            mode = 0;
        }

        // Only modes 0–2 get a title here. An intent starting in 3–5 keeps the layout's own title
        // and tip.
        if(mode == 0) {
            tvTitle.setText("设置密码");
        } else if(mode == 1) {
            tvTitle.setText("关闭密码");
        } else if(mode == 2) {
            tvTitle.setText("更改密码");
            tvTip.setText("请输入旧密码");
        }
    }

    /**
     * Created on the main thread, so every postDelayed runnable below touches views on the UI
     * thread.
     */
    Handler handler = new Handler();

    @OnClick({R.id.ll_del, R.id.iv_back, R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_0:
            case R.id.tv_1:
            case R.id.tv_2:
            case R.id.tv_3:
            case R.id.tv_4:
            case R.id.tv_5:
            case R.id.tv_6:
            case R.id.tv_7:
            case R.id.tv_8:
            case R.id.tv_9:
                // The digit comes from the key's label text, not from its id.
                TextView tv = (TextView) v;
                String number = tv.getText().toString();

                appendDigit(number);

                break;
            case R.id.ll_del:
                deleteDigit();
                break;
        }
    }

    private void appendDigit(String digit) {

        if(busy) {
            return;
        }

        // Digits past the fourth are dropped, so input never exceeds four characters.
        if(input.length() < 4) {
            input += digit;
        }

        refreshDots();

        // For example, taps 1, 2, 3, 7 give "1237"; the fourth tap fills all dots and triggers
        // checkInput.
        if(input.length() >= 4) {
            checkInput();
        }
    }

    /**
     * Fills the first len dots and outlines the rest. len cannot pass 4 because appendDigit caps
     * it.
     */
    private void refreshDots() {

        int len = input.length();
        if(len == 0) {
            pinDot1.setBackgroundResource(R.drawable.bg_cycle_black_broder);
            pinDot2.setBackgroundResource(R.drawable.bg_cycle_black_broder);
            pinDot3.setBackgroundResource(R.drawable.bg_cycle_black_broder);
            pinDot4.setBackgroundResource(R.drawable.bg_cycle_black_broder);
        } else if(len == 1) {
            pinDot1.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot2.setBackgroundResource(R.drawable.bg_cycle_black_broder);
            pinDot3.setBackgroundResource(R.drawable.bg_cycle_black_broder);
            pinDot4.setBackgroundResource(R.drawable.bg_cycle_black_broder);
        } else if(len == 2) {
            pinDot1.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot2.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot3.setBackgroundResource(R.drawable.bg_cycle_black_broder);
            pinDot4.setBackgroundResource(R.drawable.bg_cycle_black_broder);
        } else if(len == 3) {
            pinDot1.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot2.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot3.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot4.setBackgroundResource(R.drawable.bg_cycle_black_broder);
        } else if(len == 4) {
            pinDot1.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot2.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot3.setBackgroundResource(R.drawable.bg_cycle_black);
            pinDot4.setBackgroundResource(R.drawable.bg_cycle_black);
        }
    }

    /**
     * The red tip and red outlines stay until a 500 ms reset runnable restores the tip colour and
     * calls refreshDots.
     */
    private void showError(String error) {
        tvTip.setText(error);
        tvTip.setTextColor(getResources().getColor(R.color.red));
        pinDot1.setBackgroundResource(R.drawable.bg_cycle_red_broder);
        pinDot2.setBackgroundResource(R.drawable.bg_cycle_red_broder);
        pinDot3.setBackgroundResource(R.drawable.bg_cycle_red_broder);
        pinDot4.setBackgroundResource(R.drawable.bg_cycle_red_broder);
    }

    /**
     * Each branch sets busy first and then posts its follow-up. Success steps wait 100 ms, so the
     * fourth dot shows filled before advancing; error steps wait 500 ms, so the red state stays
     * visible.
     */
    private void checkInput() {
        if(mode == 0) { // 设置密码(输入密码)
            busy = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    busy = false;
                    mode = 3;
                    // input still holds the four digits at this point, because busy blocked any
                    // edits during the delay.
                    firstInput = input;
                    input = "";
                    tvTip.setText("验证密码");
                    refreshDots();
                }
            }, 100);
        } else if(mode == 1) { // 关闭密码(输入密码)
            // Correct entry removes the password at once and returns RESULT_OK after 100 ms. A
            // wrong entry shows an error and lets the user retry in mode 1.
            if (savedPassword.equals(input)) {
                busy = true;
                PasswordStore.clearPassword();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        setResult(RESULT_OK);
                        onBackPressed();
                    }
                }, 100);
            } else {
                busy = true;
                showError("密码错误");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        mode = 1;
                        firstInput = "";
                        input = "";
                        tvTip.setText("请输入密码");
                        tvTip.setTextColor(getResources().getColor(R.color.black20));
                        refreshDots();
                    }
                }, 500);
            }

        } else if(mode == 2) { // 更改密码(输入旧密码)
            // The old password must match before any new one is taken. A miss keeps the screen in
            // mode 2 with the old-password prompt.
            if (savedPassword.equals(input)) {
                busy = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        mode = 4;
                        firstInput = "";
                        input = "";
                        tvTip.setText("请输入新密码");
                        tvTip.setTextColor(getResources().getColor(R.color.black20));
                        refreshDots();
                    }
                }, 100);
            } else {
                busy = true;
                showError("密码错误");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        mode = 2;
                        firstInput = "";
                        input = "";
                        tvTip.setText("请输入旧密码");
                        tvTip.setTextColor(getResources().getColor(R.color.black20));
                        refreshDots();
                    }
                }, 500);

            }
        } else if(mode == 3) { // 设置密码(输入第二次密码)
            synchronized (input) {
                // Compares the repeat with the first entry. On a match, the entry is written right
                // away and the screen closes 100 ms later.
                if (input.equals(firstInput)) {
                    busy = true;
                    PasswordStore.writePassword(input);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    }, 100);
                } else {
                    busy = true;
                    showError("密码不一致");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            // A mismatch throws away the first entry and restarts from mode 0, so
                            // both entries must be typed again.
                            mode = 0;
                            firstInput = "";
                            input = "";
                            tvTip.setText("请输入密码");
                            tvTip.setTextColor(getResources().getColor(R.color.black20));
                            refreshDots();
                        }
                    }, 500);
                }
            }
        } else if(mode == 4) { // 更改密码(输入新密码)
            busy = true;
            // 更改密码
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    busy = false;
                    mode = 5;
                    // Same hand-off as mode 0→3: the new password becomes firstInput and the
                    // repeat is entered in mode 5.
                    firstInput = input;
                    input = "";
                    tvTip.setText("验证新密码");
                    refreshDots();
                }
            }, 100);
        } else if(mode == 5) { // 更改密码(输入第二次新密码)
            synchronized (input) {
                if (input.equals(firstInput)) {
                    busy = true;
                    PasswordStore.writePassword(input);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    }, 100);
                } else {
                    busy = true;
                    showError("密码不一致");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            // A mismatch returns to mode 4 only. The old password is not asked for
                            // again.
                            mode = 4;
                            firstInput = "";
                            input = "";
                            tvTip.setText("请输入新密码");
                            tvTip.setTextColor(getResources().getColor(R.color.black20));

                            refreshDots();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Does nothing when input is empty or a delayed step is pending. Otherwise it removes the last
     * digit, e.g. "123" becomes "12" and the third dot is outlined.
     */
    private void deleteDigit() {
        if(input.length() > 0 && !busy) {
            input = input.substring(0, input.length() - 1);
            refreshDots();
        }
    }

}
