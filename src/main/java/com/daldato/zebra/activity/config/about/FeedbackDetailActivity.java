/*
 * Shows one feedback entry passed in through Intent extras, as filled in by MyFeedbackActivity.
 * onCreate binds the views, checks the extras, and fills in title, description and date. It then
 * shows either the reply panel or the waiting panel. Invalid extras show a toast and close the
 * screen one second later. The back button is the only click handled.
 */
package com.daldato.zebra.activity.config.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.DateUtil;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.ToastUtils;

import java.util.Date;

public class FeedbackDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_reply)
    TextView tvReply;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ll_wait_reply)
    LinearLayout llWaitReply;
    @Bind(R.id.ll_reply)
    LinearLayout llReply;

    /**
     * Created on the main thread, so the delayed finish below runs on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        afterSetContentView();

        // Must come after setContentView, since binding searches the content view for the ids.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        String reply = intent.getStringExtra("reply");
        // A missing "time" extra yields the default 0, which the check below treats as invalid
        // input.
        long time = intent.getLongExtra("time", 0);
        // Title and description must be non-empty and time non-zero; reply may be missing, since
        // an entry with no reply is still valid.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(desc) || time == 0) {
            ToastUtils.showToast(this, "");
            // finish is posted 1000 ms later instead of being called now, so the screen stays up
            // for one second after the toast.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            tvTitle.setText(title);
            tvDesc.setText(desc);
            // time is taken as epoch milliseconds, and only the day part is shown.
            tvTime.setText(DateUtil.formatDate(new Date(time), "yyyy-MM-dd"));

            // Exactly one of the two panels ends up visible: the reply panel with its text, or the
            // waiting panel when reply is null or empty.
            if (StringUtils.isNotEmpty(reply)) {
                tvReply.setText(reply);
                llWaitReply.setVisibility(View.GONE);
                llReply.setVisibility(View.VISIBLE);

            }else {
                llWaitReply.setVisibility(View.VISIBLE);
                llReply.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // Only iv_back is bound to this handler, so the id check matches every click it receives.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
