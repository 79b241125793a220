/*
 * Shows one virtual SMS in full from the Intent extras text, name and time, the same keys
 * SmsVirtualActivity puts when a row is tapped. The layout is set and bound before the extras are
 * read, because the TextViews stay null until ButterKnife.bind runs. The back button just calls
 * onBackPressed.
 */
package com.daldato.zebra.activity.config.sms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.DateUtil;

import java.util.Date;

public class SmsDetailActivity extends BaseActivity {

    @Bind(R.id.tv_text)
    TextView tvText;
    @Bind(R.id.tv_sender)
    TextView tvSender;
    @Bind(R.id.tv_time)
    TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_detail);
        afterSetContentView();
        ButterKnife.bind(this);

        Intent i = getIntent();
        String text = i.getStringExtra("text");
        String name = i.getStringExtra("name");
        String phone = i.getStringExtra("phone");
        // A missing time extra defaults to 0, which formats as the epoch date instead of failing.
        long time = i.getLongExtra("time", 0);

        tvTime.setText(DateUtil.formatDate(new Date(time), "yyyy-MM-dd"));
        tvSender.setText(name);
        tvText.setText(text);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

}
