package com.daldato.zebra.activity.config.sms;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.plugin.hook.provider.SmsProviderHook;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.DateUtil;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsVirtualActivity extends BaseActivity {

    @Bind(R.id.ll_main)
    LinearLayout llMain;
    @Bind(R.id.ll_tip)
    LinearLayout llTip;

    /**
     * Both hooks are built with a null argument in onCreate. insertHook also serves deleteSms.
     */
    SmsProviderHook insertHook = null;
    SmsProviderHook queryHook = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_virtual);
        afterSetContentView();
        ButterKnife.bind(this);

        // The tip stays hidden until loadMessages gets a reply or an error, and is shown in both
        // cases.
        llTip.setVisibility(View.GONE);

        LoadingHelper.showLoading(SmsVirtualActivity.this);

        insertHook = new SmsProviderHook(null);
        queryHook = new SmsProviderHook(null);

        loadMessages();
    }


    @OnClick({R.id.iv_back, R.id.iv_btn_history})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_btn_history:
                startActivity(new Intent(this, SmsAccessHistoryActivity.class));
                applyOpenTransition();
                break;
        }
    }

    /**
     * Inserts one received, already-read message for phoneNum into the hooked provider. It first
     * queries mms-sms threadID for that recipient to find the conversation id. If the cursor has
     * no row, thread_id stays null and is stored as null. Any exception, including one from a null
     * cursor, is printed, and the message is then not inserted.
     */
    public void insertSms(String phoneNum, String content, long time) {
        try {

            Long _thread_id = null;
            Uri uri_threadid = Uri.parse("content://mms-sms/threadID?recipient=" + phoneNum);
            Cursor csr = queryHook.query(null, uri_threadid, new String[]{"_id"}, null, null, null);
            if (csr.moveToFirst()) {
                _thread_id = csr.getLong(0);
            }
            csr.close();

            Uri newMsg = Uri.parse("content://sms");
            ContentValues cv = new ContentValues();
            cv.put("address", phoneNum);
            cv.put("type", 1);// 1为收，2为发;
            cv.put("read", 1);// 这里如果设置为0，短信就会处于未读状态
            cv.put("date", time);
            cv.put("body", content);
            cv.put("thread_id", _thread_id);

            insertHook.insert(null, newMsg, cv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed reply in the server's shape. m holds one message with keys n (sender name),
     * m (number), t (text) and c (time in ms), and rs is 1. Null comes back only if the literal
     * fails to parse.
     */
    public static JSONObject getFallbackData() {
        try {

            return new JSONObject("{\"m\":[{\"n\":\"消费者协会\",\"m\":\"12315\",\"t\":\"部分手机APP过度收集、违规使用个人信息，导致大量个人隐私信息泄漏或被窃取，甚至引发各种信息诈骗等刑事案件，给人们的生命财产安全带来严重风险隐患。\",\"c\":1522381388946}],\"rs\":1,\"err\":\"\"}");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void showMessages(final JSONObject obj) {

        // If getJsonArray gives null, nothing is deleted, inserted or shown.
        final JSONArray array = JsonUtils.getJsonArray(obj, "m");
        if (array != null) {
            // Replace the virtual inbox with the listed messages
            deleteSms();
            final int size = array.length();
            // Only the first three entries are used. For example, a list of five yields rows for
            // indexes 0, 1 and 2, each with its own badge background.
            for (int i = 0; i < size && i < 3; i++) {
                // A JSONException on one entry skips only that entry, and the loop moves on to the
                // next index.
                try {
                    JSONObject oj = array.getJSONObject(i);

                    String name = JsonUtils.getString(oj, "n");
                    final String phone = JsonUtils.getString(oj, "m");
                    final String text = JsonUtils.getString(oj, "t");
                    final long time = JsonUtils.getLong(oj, "c");

                    // The message is written to the provider before its row is built. A failed
                    // insert is swallowed inside insertSms, and the row is still shown.
                    insertSms(phone, text, time);

                    View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_sms_one, llMain, false);

                    TextView tvSender = (TextView) v.findViewById(R.id.tv_sender);
                    TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
                    TextView tvContent = (TextView) v.findViewById(R.id.tv_content);

                    tvSender.setText(name);
                    tvDate.setText(DateUtil.formatDate(new Date(time), "yyyy-MM-dd"));
                    tvContent.setText(text);

                    // The badge shows the first character of the sender name, or nothing for an
                    // empty name; for example, n "Bank" gives "B".
                    String initial = name.isEmpty() ? "" : name.substring(0, 1);
                    TextView tvZimu = (TextView) v.findViewById(R.id.tv_zimu);
                    tvZimu.setText(initial);

                    if (i == 0) {
                        tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu);
                    } else if (i == 1) {
                        tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu2);
                    } else if (i == 2) {
                        tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu3);
                    }


                    // The listener captures this entry's values, so each row opens the detail
                    // screen with its own text, name, phone and time.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(SmsVirtualActivity.this, SmsDetailActivity.class);
                            intent.putExtra("text", text);
                            intent.putExtra("name", name);
                            intent.putExtra("phone", phone);
                            intent.putExtra("time", time);

                            startActivity(intent);
                            applyOpenTransition();
                        }
                    });

                    llMain.addView(v);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Clears the rows before the request so a repeat call does not stack old rows. The callback
     * then hides the loading indicator and renders either the server list or the fallback.
     */
    public void loadMessages() {

        llMain.removeAllViews();

        OkHttpUtils.get().url("https://api.example/DataMobileApi?fn=msglist").build().execute(new JsonCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingHelper.hideLoading(SmsVirtualActivity.this);

                llTip.setVisibility(View.VISIBLE);

                showMessages(getFallbackData());
            }

            @Override
            public void onResponse(final JSONObject response, int id) {

                llTip.setVisibility(View.VISIBLE);

                LoadingHelper.hideLoading(SmsVirtualActivity.this);

                int rs = JsonUtils.getInt(response, "rs");
                // Any rs other than 1 uses the fixed payload instead of the reply.
                if (1 == rs) {
                    showMessages(response);
                } else {
                    showMessages(getFallbackData());
                }
            }
        });

    }

    public int deleteSms() {
        int result = -1;
        try {

            Uri deleteUri = Uri.parse("content://sms");
            result = insertHook.delete(null, deleteUri, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
