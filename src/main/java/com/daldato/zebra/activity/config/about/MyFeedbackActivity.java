/*
 * Fetches the user's submitted feedback list and builds one row per entry inside a scrolling
 * container. loadFeedbacks shows a loading indicator and requests the list. Its callbacks hide the
 * indicator and pass the result array, or null, to showFeedbacks. Each row shows title, date and
 * reply status. Tapping a row opens FeedbackDetailActivity with that entry's fields as extras.
 */
package com.daldato.zebra.activity.config.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.DateUtil;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedbackActivity extends BaseActivity {

    @Bind(R.id.ll_main)
    LinearLayout llMain;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        afterSetContentView();
        ButterKnife.bind(this);

        // Called once per creation, so rows are built on each new instance and not refreshed on
        // resume.
        loadFeedbacks();
    }

    /**
     * The loading indicator is hidden in both callbacks, so it never stays up after a response or
     * failure.
     */
    private void loadFeedbacks() {
        LoadingHelper.showLoading(this);
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=feedbackview").build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingHelper.hideLoading(MyFeedbackActivity.this);
                ToastUtils.showToast(MyFeedbackActivity.this, "");
                // Passing null hides the scroll view, so a network error leaves an empty screen
                // behind the toast.
                showFeedbacks(null);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                LoadingHelper.hideLoading(MyFeedbackActivity.this);
                Logger.info("", "" + response);
                String message = JsonUtils.getString(response, "");
                // A non-empty message is shown as a toast and no rows are built, but the scroll
                // view stays visible, unlike the error path.
                if (StringUtils.isEmpty(message)) {
                    JSONArray array = JsonUtils.getJsonArray(response, "");
                    showFeedbacks(array);
                } else {
                    ToastUtils.showToast(MyFeedbackActivity.this, message);
                }
            }
        });
    }

    private void showFeedbacks(JSONArray array) {
        // Both a null array and a zero-length array go to the else branch and hide the list.
        if (array != null && array.length() > 0) {
            int length = array.length();
            // Each entry has its own try block, so a JSONException on one entry skips only that
            // row and the rest are still added.
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // The values are final because the row's click listener captures them when it
                    // is created.
                    final long time = JsonUtils.getLong(jsonObject, "");
                    final String title = JsonUtils.getString(jsonObject, "");
                    final String desc = JsonUtils.getString(jsonObject, "");
                    final String reply = JsonUtils.getString(jsonObject, "");
                    JsonUtils.getIntOrDefault(jsonObject, "", 0);

                    // Inflating with attachToRoot false takes llMain's layout params but leaves
                    // adding to addView below; rows are appended, and llMain is never cleared
                    // first.
                    View ll = LayoutInflater.from(this).inflate(R.layout.item_feedback_one, llMain, false);
                    TextView tvTitle = (TextView) ll.findViewById(R.id.tv_title);
                    tvTitle.setText(title);
                    TextView tvTime = (TextView) ll.findViewById(R.id.tv_time);
                    tvTime.setText(DateUtil.formatDate(new Date(time), "yyyy-MM-dd"));
                    TextView tvStatus = (TextView) ll.findViewById(R.id.tv_status);

                    // A non-empty reply marks the row as answered, with blue text and the replied
                    // icon; otherwise it gets yellow text and the waiting icon.
                    if (StringUtils.isNotEmpty(reply)) {
                        tvStatus.setTextColor(getResources().getColor(R.color.techBlue));
                        tvStatus.setText("");
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_replayed)
                                , null, null, null);

                    } else {
                        tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                        tvStatus.setText("");
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_wait_reply)
                                , null, null, null);

                    }
                    // This findViewById searches inside the inflated row, so it finds the row's
                    // own ll_main and not the activity's llMain field.
                    ll.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.reportEvent(MyFeedbackActivity.this, "52");
                            Intent intent = new Intent(MyFeedbackActivity.this, FeedbackDetailActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("desc", desc);
                            intent.putExtra("reply", reply);
                            // Passed as a long, which matches FeedbackDetailActivity's
                            // getLongExtra; a time of 0 makes that screen close itself.
                            intent.putExtra("time", time);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });
                    llMain.addView(ll);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Hiding the whole scroll view, rather than only llMain, leaves no scrolling area when
            // there are no entries.
            scrollView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // Only iv_back is bound to this handler, so the check matches every click it receives.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
