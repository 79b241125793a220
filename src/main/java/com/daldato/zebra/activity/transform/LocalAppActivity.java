/*
 * Lists APK files found either by scanning installed apps at launch or, on request, by walking the
 * sdcard tree, and returns one chosen APK to the caller as an activity result. Each scan runs on a
 * worker thread that fills the shared apkFiles list, sorts it newest first, and in its finally
 * block posts message 1001 to handler. On the main thread, handler then swaps the progress panel
 * for the list or the empty view; progress updates arrive as 1002 with the percent in arg1. The
 * scanning flag stops a second scan from starting while one is under way. A pick returns either
 * through onActivityResult with request code 1024 or through returnSelectedApk, which checks free
 * space before setting the result and closing.
 */
package com.daldato.zebra.activity.transform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.ApkFile;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.FileUtils;
import com.daldato.zebra.utils.LogUtils;
import com.daldato.zebra.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalAppActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the worker of the most recent scan; each scan start replaces it.
     */
    Thread scanThread;

    LinearLayoutManager layoutManager;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_scan)
    LinearLayout ll_scan;
    @Bind(R.id.tv_scan_progress)
    TextView tv_scan_progress;
    @Bind(R.id.iv_scan_loading)
    ImageView iv_scan_loading;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;
    @Bind(R.id.tv_btn_deep)
    TextView tvBtnDeep;

    LocalAppAdapter adapter;
    /**
     * Cleared on the main thread when a scan starts, filled and sorted by the worker, then read by
     * handler to choose between the list and the empty view.
     */
    List<ApkFile> apkFiles = new ArrayList<ApkFile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_app);
        afterSetContentView();
        // Binding must follow setContentView so the views exist; the recyclerView call just below
        // would fail on a null field otherwise.
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LocalAppAdapter(this);

        // The installed-apps scan starts at once, and the deep-scan button stays hidden until it
        // ends.
        scanInstalledApps();

    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views; the workers and the FileUtils scan helpers are given this
     * handler.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 1001 ends a scan: with zero APKs the empty view shows, otherwise the list
            // shows and the adapter is told to redraw.
            if (msg.what == 1001) {

                ll_scan.setVisibility(View.GONE);
                tvBtnDeep.setVisibility(View.VISIBLE);
                if (apkFiles != null && apkFiles.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 1002) {
                // arg1 carries a whole percent, e.g. 42 shows as "42%".
                int progress = msg.arg1;

                setScanProgress(progress);
            }
        }
    };

    /**
     * Both ids reach this method through the binder's listeners; iv_xx acts as a back button.
     */
    @OnClick({R.id.iv_xx, R.id.tv_btn_deep})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xx:
                onBackPressed();
                break;
            case R.id.tv_btn_deep:
                scanSdCard();
                break;
        }
    }

    /**
     * Set true on the main thread when a scan starts, and set false in the worker's finally block
     * and in onBackPressed.
     */
    public boolean scanning = false;

    private void scanSdCard() {
        // A tap during a scan is ignored; the deep-scan button is also hidden for the length of
        // the scan.
        if (scanning) return;
        scanning = true;
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        tv_scan_progress.setText("0%");
        tvBtnDeep.setVisibility(View.GONE);
        ll_scan.setVisibility(View.VISIBLE);
        // Clearing before the worker starts means a deep scan replaces the installed-apps results
        // rather than appending to them.
        apkFiles.clear();
        startLoadingAnimation();

        scanThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    File sdcard = new File("/sdcard/");
                    List<ApkFile> apks = FileUtils.scanApks(sdcard, LocalAppActivity.this, handler);
                    // A null result or a finishing activity returns early; the finally block still
                    // clears scanning and posts 1001, so the progress panel is taken down.
                    if (apks == null) return;
                    if (isFinishing()) return;
                    apkFiles.addAll(apks);
                    // Orders by lastModify, newest first: for times 100 and 200, compare(100, 200)
                    // returns 1, so the 200 entry sorts ahead.
                    Collections.sort(apkFiles, new Comparator<ApkFile>() {
                        @Override
                        public int compare(ApkFile arg0, ApkFile arg1) {
                            return compareApks(arg0, arg1);
                        }

                        public int compareApks(ApkFile arg0, ApkFile arg1) {
                            if (arg0.getLastModify() < arg1.getLastModify()) {
                                return 1;
                            } else if (arg0.getLastModify() == arg1
                                    .getLastModify()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only printed; the finally block below still ends the scan
                    // state on screen.
                    e.printStackTrace();
                } finally {
                    scanning = false;

                    LogUtils.logDebug("本地apk", "结束扫描 -> " + apkFiles.size());

                    // Only a message is sent from the worker; all view changes happen in handler.
                    handler.sendEmptyMessage(1001);
                }

            }
        });
        scanThread.start();

    }

    /**
     * returnSelectedApk also calls this after setting the result, so that result goes back to the
     * caller as the activity finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            scanning = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Wraps the single picked item in a list and checks free space for its file path. If there is
     * room, it reports event "10", puts the list under "info" and 1 under "local", sets RESULT_OK
     * and closes; otherwise it shows a toast. clickItem must be an ApkFile, or the cast throws
     * ClassCastException.
     */
    public void returnSelectedApk(Object clickItem) {
        ArrayList<ApkFile> selectedApks = new ArrayList<ApkFile>();
        selectedApks.add((ApkFile) clickItem);
        if (FileUtils.hasSpaceFor(((ApkFile) clickItem).getFilePath())) {
            if (selectedApks.size() > 0) {
                AnalyticsHelper.reportEvent(this, "10");
                Intent returnInfoIntent = new Intent();
                returnInfoIntent.putExtra("info", selectedApks);
                returnInfoIntent.putExtra("local", 1);
                setResult(RESULT_OK, returnInfoIntent);
                onBackPressed();
            } else {
                ToastUtils.showToast(this, "请选择要迁移的APP");
            }
        } else {
            ToastUtils.showToast(this, "手机剩余空间不足");
        }
    }

    /**
     * Works like scanSdCard but gets its list from FileUtils.scanAllApks; onCreate calls it once,
     * when scanning is still false.
     */
    private void scanInstalledApps() {
        if (scanning) return;
        scanning = true;
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        ll_scan.setVisibility(View.VISIBLE);
        tv_scan_progress.setText("0%");
        tvBtnDeep.setVisibility(View.GONE);
        apkFiles.clear();
        startLoadingAnimation();
        scanThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    List<ApkFile> apks = FileUtils.scanAllApks(handler, LocalAppActivity.this);
                    if (apks == null) return;
                    if (isFinishing()) return;
                    apkFiles.addAll(apks);
                    Collections.sort(apkFiles, new Comparator<ApkFile>() {
                        @Override
                        public int compare(ApkFile arg0, ApkFile arg1) {
                            return compareApks(arg0, arg1);
                        }

                        public int compareApks(ApkFile arg0, ApkFile arg1) {
                            if (arg0.getLastModify() < arg1.getLastModify()) {
                                return 1;
                            } else if (arg0.getLastModify() == arg1
                                    .getLastModify()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    scanning = false;

                    LogUtils.logDebug("本地apk", "结束扫描 -> " + apkFiles.size());

                    handler.sendEmptyMessage(1001);
                }

            }
        });
        scanThread.start();
    }

    /**
     * Called only from handler, so it runs on the main thread.
     */
    private void setScanProgress(int progress) {
        tv_scan_progress.setText(progress + "%");
    }

    /**
     * Starts the loading animation resource on iv_scan_loading, with a linear interpolator so it
     * plays at an even pace.
     */
    private void startLoadingAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.circle_load_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);

        if (anim != null)
            iv_scan_loading.startAnimation(anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1024 is handled; its "entity" extra is read as an ApkFile
        // and goes through the same space check as a direct pick.
        if (RESULT_OK == resultCode && 1024 == requestCode) {
            ApkFile entity = (ApkFile) data.getSerializableExtra("entity");
            if (entity != null)
                returnSelectedApk(entity);
        }

    }
}
