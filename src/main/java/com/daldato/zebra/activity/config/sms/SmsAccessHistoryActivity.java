/*
 * Lists one row per stored SMS access record, each showing the app's icon, its label and when the
 * access happened. onCreate sets and binds the layout, then opens SmsAccessHistoryManager, and
 * only after that calls loadHistory, which rebuilds llMain from historyDao.getAll(). Each record's
 * package is resolved through ChaosCore to an InstalledAppInfo, which supplies the icon and label.
 * A null or empty list shows a single placeholder row instead.
 */
package com.daldato.zebra.activity.config.sms;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.SmsAccessHistory;
import com.daldato.zebra.sqlite.dao.SmsAccessHistoryManager;
import com.daldato.zebra.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class SmsAccessHistoryActivity extends BaseActivity {

    SmsAccessHistoryManager historyDao;

    @Bind(R.id.ll_main)
    LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_access_history);
        afterSetContentView();
        ButterKnife.bind(this);

        historyDao = new SmsAccessHistoryManager(this);

        loadHistory();
    }

    private void loadHistory() {

        // Clearing first keeps rows from doubling if loadHistory runs again.
        llMain.removeAllViews();

        List<SmsAccessHistory> list = historyDao.getAll();
        PackageManager pManager = this.getPackageManager();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                SmsAccessHistory obj = list.get(i);

                // A null result means ChaosCore does not know the package, so the record gets no
                // row. A list made only of such records therefore shows nothing, not the empty
                // placeholder.
                InstalledAppInfo info = ChaosCore.getInstance().getInstalledAppInfo2(obj.getPkg(), 0);
                if (info == null) continue;

                View v = LayoutInflater.from(this).inflate(R.layout.item_access_log_one, llMain, false);
                ImageView ivLogo = (ImageView) v.findViewById(R.id.iv_logo);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);

                ivLogo.setImageDrawable(info.getApplicationInfo().loadIcon(pManager));
                tvName.setText(info.getApplicationInfo().loadLabel(pManager));
                // getAccessTime is taken as epoch milliseconds, and the pattern adds a fixed note
                // after the seconds.
                tvTime.setText(DateUtil.formatDate(new Date(obj.getAccessTime()), "yyyy-MM-dd HH:mm:ss 访问过管家短信"));

                llMain.addView(v);
            }
        } else {

            // attachToRoot true adds the placeholder straight into llMain. The record rows differ:
            // they are inflated unattached and then added with addView.
            LayoutInflater.from(this).inflate(R.layout.item_access_log_empty, llMain, true);
        }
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
