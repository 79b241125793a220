/*
 * Runs a first-run screen that offers device apps to copy into the virtual space. It reads
 * TransformAppInfo entries from the "apps" extra, sorts their package names into two rows by bits
 * of their rate, and shows up to four preselected apps per row. selectionCounts records, for each
 * package, how many visible cells currently have it selected. Next sends every package with a
 * positive count to MainActivity as "preinstall" if FileUtils reports enough storage, and Skip
 * goes on without one; both clear the new-user flag and pass the notification extras along. Back
 * is ignored.
 */
package com.daldato.zebra.activity.splash;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.entity.TransformAppInfo;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.FileUtils;
import com.daldato.zebra.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NewUserActivity extends BaseActivity {

    @Bind(R.id.ll_main)
    LinearLayout llMain;
    final private String logTag = NewUserActivity.class.getSimpleName();
    /**
     * Both notification values are only read from the launching intent and forwarded unchanged to
     * MainActivity.
     */
    private boolean fromNotify = false;
    private int notifyId =-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_user);
        afterSetContentView();
        ButterKnife.bind(this);
        fromNotify = getIntent().getBooleanExtra("isNotify", false);
        notifyId = getIntent().getIntExtra("notifyId", -1);
        showAppLines();

        ChaosCore.getInstance().bootstrapServices();
    }

    /**
     * Indexed by row number, 0 or 1, and used as the label above that row.
     */
    static String[] sectionLabels = {
            "", ""
    };

    /**
     * One package can sit in both rows when it appears in two entries with different rates. The
     * count then reaches 2, and deselecting one cell leaves 1, so the package is still submitted.
     */
    Map<String, Integer> selectionCounts = new HashMap<>();

    /**
     * Back is swallowed, so the only way off this screen is Next, Skip or the automatic jump when
     * no rows exist.
     */
    @Override
    public void onBackPressed() {
        // Disable back press
    }

    private void showAppLines() {
        PackageManager pm = getPackageManager();
        // With no "apps" extra the method returns at once, leaving llMain empty.
        ArrayList<TransformAppInfo> appList = (ArrayList<TransformAppInfo>) getIntent().getSerializableExtra("apps");
        if (appList == null) {
            return;
        }
        Map<Integer, Set<String>> appLists = new HashMap<>();
        int line;
        for (TransformAppInfo appInfo : appList) {
            int rate = appInfo.getRate();
            // Bit 1 takes precedence. Rate 3 goes to row 0 only, rate 2 goes to row 1, and rate 4
            // goes to neither row.
            if ((rate & 1) == 1) {
                line = 0;
                Set<String> pkgList = appLists.get(line);
                if (pkgList == null) {
                    pkgList = new HashSet<>();
                    appLists.put(line, pkgList);
                }
                pkgList.add(appInfo.getPackageName());
            } else if ((rate & 2) == 2) {
                line = 1;
                Set<String> pkgList = appLists.get(line);
                if (pkgList == null) {
                    pkgList = new HashSet<>();
                    appLists.put(line, pkgList);
                }
                pkgList.add(appInfo.getPackageName());
            }
        }

        // Counting down adds row 1 to llMain before row 0, so row 1 appears on top. Empty rows are
        // skipped entirely.
        for (int i = 1; i >= 0; i--) {
            Set<String> pkgList = appLists.get(i);
            if (pkgList == null || pkgList.size() <= 0) {
                continue;
            }

            LinearLayout lineView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_newuser_app_line, llMain, false);
            LinearLayout llApps = (LinearLayout) lineView.findViewById(R.id.ll_apps);
            TextView tvLabel = (TextView) lineView.findViewById(R.id.tv_label);
            android.text.SpannableString spannedText = new android.text.SpannableString(sectionLabels[i]);
            // The label is colored red from character 4 to its end, and the span does not grow if
            // text is inserted at its end.
            spannedText.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(R.color.red)), 4, sectionLabels[i].length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvLabel.setText(spannedText);

            int added = 0;
            // The set is a HashSet, so which four packages are shown does not follow the order of
            // the intent list.
            for (final String pkg : pkgList) {
                View appView = LayoutInflater.from(this).inflate(R.layout.item_newuser_app_one, llApps, false);
                final FrameLayout flTouch = (FrameLayout) appView.findViewById(R.id.fl);
                flTouch.setVisibility(View.VISIBLE);
                final ImageView iconApp = (ImageView) appView.findViewById(R.id.iv_logo);
                final TextView appName = (TextView) appView.findViewById(R.id.tv_app_name);

                // If the package is missing, the cell keeps the layout's default icon and name but
                // is still counted and added.
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
                    Drawable icon = pm.getApplicationIcon(pkg);
                    iconApp.setImageDrawable(icon);
                    CharSequence label = applicationInfo.loadLabel(pm);
                    appName.setText(label);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Each shown cell starts selected, so its package's count is raised as the cell is
                // built.
                Integer count = selectionCounts.get(pkg);
                if (count == null) {
                    count = 0;
                }
                selectionCounts.put(pkg, ++count);

                final ImageView select = (ImageView) appView.findViewById(R.id.iv_select);
                select.setTag("select");

                flTouch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reselecting adds one to the count and deselecting takes one away, so the
                        // count keeps matching the number of checked cells for that package.
                        if (select.getTag() == null) {
                            select.setTag("select");
                            select.setImageResource(R.drawable.new_user_selected);
                            Integer count = selectionCounts.get(pkg);
                            if (count == null) {
                                count = 0;
                            }
                            selectionCounts.put(pkg, ++count);
                        } else {
                            select.setTag(null);
                            select.setImageResource(R.drawable.new_user_unselect);
                            Integer count = selectionCounts.get(pkg);
                            if (count != null) {
                                count--;
                            }
                            selectionCounts.put(pkg, count);
                        }
                    }
                });

                llApps.addView(appView);
                added++;
                // Stops a row at four apps, and the loop below tops it back up to four cells.
                if (added >= 4) {
                    break;
                }
            }

            // Pad the row with empty cells up to four
            for (int j = added; j < 4; j++) {
                // With two apps shown, j takes the values 2 and 3, adding two blank cells that get
                // no listener and no selectionCounts entry.
                View appView = LayoutInflater.from(this).inflate(R.layout.item_newuser_app_one, lineView, false);
                llApps.addView(appView);
            }

            llMain.addView(lineView);
            Logger.error(logTag, "addView " + i);
        }

        // When neither row had any apps there is nothing to choose, so the screen moves straight
        // on to MainActivity.
        if (llMain.getChildCount() == 0) {
            enterMainScreen();
        }
    }

    @OnClick({R.id.tv_btn_next, R.id.tv_btn_skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_next:
                submitSelection();
                break;
            case R.id.tv_btn_skip:
                enterMainScreen();
                break;
        }
    }


    /**
     * Skip path: reports events "2" and "3" and starts MainActivity with the notification extras
     * but no "preinstall" list. It clears the new-user flag so this screen is not shown again.
     */
    private void enterMainScreen() {
        AnalyticsHelper.reportEvent(this, "2");
        AnalyticsHelper.reportEvent(this, "3");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isNotify", fromNotify);
        intent.putExtra("notifyId", notifyId);
        startActivity(intent);
        ConfigPrefs.setNewUser(false);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Collects every package whose count is above zero. For example, counts {a=1, b=0} submit only
     * a, because b was deselected in every cell showing it.
     */
    private void submitSelection() {
        AnalyticsHelper.reportEvent(this, "1");
        ArrayList<String> selection = new ArrayList<>();
        Set<Map.Entry<String, Integer>> entries = selectionCounts.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            String key = entry.getKey();
            Integer count = entry.getValue();
            if (count != null && count > 0) {
                selection.add(key);
            }
        }
        boolean hasSpace = FileUtils.hasSpaceForPackages(this, selection);
        // If there is not enough space, only a toast is shown and the user stays on this screen
        // with the selection unchanged.
        if (hasSpace) {
            Logger.error(logTag, Arrays.toString(selection.toArray()));
            ConfigPrefs.setNewUser(false);
            Intent intent = new Intent(this, MainActivity.class);
            AnalyticsHelper.reportEvent(this, "3");
            intent.putStringArrayListExtra("preinstall", selection);
            intent.putExtra("isNotify", fromNotify);
            intent.putExtra("notifyId", notifyId);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            ToastUtils.showToast(this, "手机剩余空间不足");
        }
    }


}
