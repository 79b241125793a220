/*
 * Shows one row per recorded contacts access, read from AddressBookAccessHistoryManager, with the
 * app's icon, label and access time. Each record's package is looked up through ChaosCore, and the
 * icon and label come from the returned InstalledAppInfo's ApplicationInfo. Records whose lookup
 * returns null are dropped. The screen is filled once, from onCreate.
 */
package com.daldato.zebra.activity.config.addressbook;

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
import com.daldato.zebra.entity.AddressBookAccessHistory;
import com.daldato.zebra.sqlite.dao.AddressBookAccessHistoryManager;
import com.daldato.zebra.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class AddressBookAccessHistoryActivity extends BaseActivity {
    @Bind(R.id.ll_main)
    LinearLayout llMain;

    AddressBookAccessHistoryManager historyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_access_history);
        afterSetContentView();
        ButterKnife.bind(this);
        historyDao=new AddressBookAccessHistoryManager(this);
        loadHistory();
    }

    private void loadHistory() {
        // Clearing first keeps a repeated call from stacking new rows on top of the old ones.
        llMain.removeAllViews();

        List<AddressBookAccessHistory> histories=historyDao.getAll();
        PackageManager pm = this.getPackageManager();
        // The placeholder is inflated only when the DAO returns null or an empty list; if every
        // record is skipped below, the container is simply left empty.
        if (histories!=null && histories.size()>0) {
            int count=histories.size();
            for (int i = 0; i < count; i++) {
                AddressBookAccessHistory h=histories.get(i);
                InstalledAppInfo app;
                String pkg=h.getPkg();
                app = ChaosCore.getInstance().getInstalledAppInfo2(pkg, 0);
                // 应用已不在虚拟环境中时不显示该记录
                if (app==null){
                    continue;
                }
                // Inflating with attachToRoot false gives the row llMain's layout params without
                // adding it, so it is added explicitly once its fields are filled.
                View v = LayoutInflater.from(this).inflate(
                        R.layout.item_access_log_one, llMain, false);
                ImageView ivLogo = (ImageView) v.findViewById(R.id.iv_logo);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);

                ivLogo.setImageDrawable(app.getApplicationInfo().loadIcon(pm));
                tvName.setText(app.getApplicationInfo().loadLabel(pm));
                tvTime.setText(DateUtil.formatDate(new Date(h.getAccessTime()),"yyyy-MM-dd HH:mm:ss 访问过管家联系人"));
                llMain.addView(v);
            }
        }else{
            // Passing llMain as root attaches the placeholder directly.
            LayoutInflater.from(this).inflate(R.layout.item_access_log_empty, llMain);
        }
    }

    @OnClick({ R.id.iv_back })
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
