/*
 * Collects a feedback title and description and posts them to the server. submitFeedback first
 * checks both fields, then uses the submitting flag so only one request is sent at a time, hides
 * the keyboard and sends the request. A response with an empty message counts as success: the
 * inputs are cleared and, one second later, the screen finishes with RESULT_OK. Any other response
 * message is shown as a toast, and the form stays open for another try.
 */
package com.daldato.zebra.activity.config.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.tv_btn_feedback)
    TextView tvBtnFeedback;

    @Bind(R.id.et_title)
    EditText etTitle;

    @Bind(R.id.et_desc)
    EditText etDesc;


    @Bind(R.id.tv_join_group)
    TextView tv_join_group;

    Handler handler = new Handler();
    private boolean submitting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        afterSetContentView();
        ButterKnife.bind(this);

        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // turned back on in the next line.
        tv_join_group.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_join_group.getPaint().setAntiAlias(true);
    }

    public boolean joinGroup() {
        Intent intent = new Intent();
        // A failure of startActivity, such as no activity matching the intent, is caught and
        // returned as false instead of crashing.
        intent.setData(Uri.parse(""));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_btn_feedback, R.id.tv_join_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_feedback:
                submitFeedback();
                break;
            case R.id.tv_join_group:
                joinGroup();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void submitFeedback() {
        String title = etTitle.getText().toString();
        // The title is checked first, then the description, and focus moves to the first empty
        // field.
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "");
            etTitle.requestFocus();
            return;
        }

        String desc = etDesc.getText().toString();
        if (StringUtils.isEmpty(desc)) {
            ToastUtils.showToast(this, "");
            etDesc.requestFocus();
            return;
        }
        // This check comes after validation, so empty fields still get their prompt while a
        // request is pending.
        if (submitting) {
            return;
        }
        hideKeyboard();
        submitting = true;
        AnalyticsHelper.reportEvent(this, "51");
        OkHttpUtils
                .post()
                .url("http://app.example/DataMobileApi?fn=feedbackpost")
                .addParams("", title)
                .addParams("", desc)
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(FeedbackActivity.this, "");
                        submitting = false;
                    }

                    @Override
                    public void onResponse(JSONObject object, int i) {
                        String msg = JsonUtils.getString(object, "");
                        // The flag is cleared on every response before the message is checked, so
                        // failed submissions can be retried.
                        submitting = false;
                        // An empty message field counts as success. A non-empty one is shown to
                        // the user as is, and the inputs keep their text.
                        if (StringUtils.isEmpty(msg)) {
                            ToastUtils.showToast(FeedbackActivity.this, "");
                            etTitle.setText("");
                            etDesc.setText("");
                            // The screen closes one second later with RESULT_OK, which lets the
                            // caller tell a sent feedback from a back press that returns the
                            // default canceled result.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                                }
                            }, 1000);
                        } else {
                            ToastUtils.showToast(FeedbackActivity.this, msg);
                        }
                    }
                });
    }
}
