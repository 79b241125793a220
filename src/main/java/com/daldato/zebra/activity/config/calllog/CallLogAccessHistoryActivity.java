package com.daldato.zebra.activity.config.calllog;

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
import com.daldato.zebra.entity.CallLogAccessHistory;
import com.daldato.zebra.sqlite.dao.CallLogAccessHistoryManager;
import com.daldato.zebra.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Lists the apps in the virtual space that read the call log, one row per stored access record, in
 * the order the DAO returns them.
 */
public class CallLogAccessHistoryActivity extends BaseActivity {

    @Bind(R.id.ll_main)
    LinearLayout llMain;

    CallLogAccessHistoryManager historyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log_access_history);
        afterSetContentView();
        ButterKnife.bind(this);
        historyDao = new CallLogAccessHistoryManager(this);
        loadHistory();
    }

    private void loadHistory() {
        // Clearing first stops a repeated load from stacking duplicate rows.
        llMain.removeAllViews();
        List<CallLogAccessHistory> list = historyDao.getAll();
        PackageManager pm = getPackageManager();

        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CallLogAccessHistory his = list.get(i);
                InstalledAppInfo appInfo = ChaosCore.getInstance().getInstalledAppInfo2(his.getPkg(), 0);
                // Records whose package is no longer installed are skipped. A non-empty list can
                // therefore render zero rows without showing the empty placeholder.
                if (appInfo == null) continue;
                // attachToRoot is false, so the row is added explicitly after it is filled.
                View item = LayoutInflater.from(this).inflate(R.layout.item_access_log_one, llMain, false);
                ImageView logo = (ImageView) item.findViewById(R.id.iv_logo);
                TextView name = (TextView) item.findViewById(R.id.tv_name);
                TextView time = (TextView) item.findViewById(R.id.tv_time);
                logo.setImageDrawable(appInfo.getApplicationInfo().loadIcon(pm));
                name.setText(appInfo.getApplicationInfo().loadLabel(pm));
                // The access time is stored as epoch milliseconds.
                time.setText(DateUtil.formatDate(
                        new Date(his.getAccessTime()), "yyyy-MM-dd HH:mm:ss 访问过管家通话记录")
                );
                llMain.addView(item);
            }
        } else {
            // Passing llMain as root attaches the placeholder directly, so no addView is needed.
            LayoutInflater.from(this).inflate(R.layout.item_access_log_empty, llMain);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
