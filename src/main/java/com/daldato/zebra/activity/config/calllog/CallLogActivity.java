package com.daldato.zebra.activity.config.calllog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.DateUtil;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows up to three contacts fetched from the server. It falls back to the built-in list when the
 * request fails or rs is not 1.
 */
public class CallLogActivity extends BaseActivity {

    @Bind(R.id.ll_tip)
    LinearLayout llTip;
    @Bind(R.id.ll_main)
    LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        afterSetContentView();
        ButterKnife.bind(this);
        LoadingHelper.showLoading(this);
        loadContacts();
    }

    /**
     * The fallback mirrors the server response shape: array "c" of objects with n (name), m
     * (number) and optional e, plus rs=1. It returns null only if the literal fails to parse.
     */
    public static JSONObject getFallbackContacts() {
        String json = "{\"c\":[{\"n\":\"消费者协会\",\"m\":\"12315\",\"e\":\"zgb@saic.gov.cn\"},{\"n\":\"中国互联网举报中心\",\"m\":\"12377\",\"e\":\"jubao＠12377.cn\"},{\"n\":\"深圳市反电信网络诈骗中心\",\"m\":\"0755-81234567\"}],\"rs\":1,\"err\":\"\"}";
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showContacts(JSONObject obj) {
        JSONArray list = JsonUtils.getJsonArray(obj, "c");
        if (list != null && list.length() > 0) {
            int len = list.length();
            long nowMillis = new Date().getTime();
            // Only the first three entries are shown, because each of the three indices gets its
            // own timestamp rule below.
            for (int i = 0; i < len && i < 3; i++) {
                try {
                    JSONObject object = list.getJSONObject(i);
                    View item = LayoutInflater.from(this.getApplicationContext())
                            .inflate(R.layout.item_call_log_one, llMain, false);
                    String name = JsonUtils.getString(object, "n");
                    String phone = JsonUtils.getString(object, "m");
                    ((TextView) item.findViewById(R.id.tv_name)).setText(name);
                    ((TextView) item.findViewById(R.id.tv_phone)).setText(phone);
                    TextView time = (TextView) item.findViewById(R.id.tv_time);
                    // Row 0 shows the current time, row 1 the literal for yesterday, and row 2 a
                    // random earlier time.
                    if (i == 0) {
                        time.setText(
                                DateUtil.formatDate(new Date(nowMillis), "HH:mm")
                        );
                    } else if (i == 1) {
                        time.setText("昨天");
                    } else if (i == 2) {
                        // The offset is one day plus nextInt(1000) ten-minute steps, i.e. 0 to
                        // 599,400,000 ms extra (about 6.9 days). For example, 3 gives 86,400,000 +
                        // 1,800,000 ms, which is 24h30m back. All terms stay within int range. A
                        // new Random is drawn on every load, so this value changes each time.
                        Date date = new Date(nowMillis - 24 * 3600 * 1000 - new Random().nextInt(1000) * 10 * 60 * 1000);
                        // Same calendar day shows HH:mm; otherwise the full date is shown.
                        if (DateUtil.formatDate(date, "yyyyMMdd").equals(DateUtil.formatDate(new Date(nowMillis), "yyyyMMdd"))) {
                            time.setText(
                                    DateUtil.formatDate(date, "HH:mm")
                            );
                        } else {
                            time.setText(
                                    DateUtil.formatDate(date, "yyyy/MM/dd")
                            );
                        }
                    }
                    llMain.addView(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadContacts() {
        // Cleared before the request so a reload cannot duplicate rows.
        llMain.removeAllViews();
        OkHttpUtils.get()
                .url("http://api.example/DataMobileApi?fn=contactlist")
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Both callbacks reveal the tip and hide the loading indicator before
                        // adding rows, so neither path leaves the spinner up.
                        llTip.setVisibility(View.VISIBLE);
                        LoadingHelper.hideLoading(CallLogActivity.this);
                        // Any rs other than 1 renders the fallback list instead of the response.
                        if (JsonUtils.getInt(response, "rs") == 1) {
                            showContacts(response);
                        } else {
                            showContacts(getFallbackContacts());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        llTip.setVisibility(View.VISIBLE);
                        LoadingHelper.hideLoading(CallLogActivity.this);
                        showContacts(getFallbackContacts());
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.iv_btn_history})
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_btn_history) {
            startActivity(new Intent(this, CallLogAccessHistoryActivity.class));
            applyOpenTransition();
        } else if (vid == R.id.iv_back) {
            onBackPressed();
        }
    }
}
