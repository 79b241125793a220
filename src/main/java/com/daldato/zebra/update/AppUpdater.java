/*
 * Compares a server-supplied version JSON with the installed versionCode, shows an optional or
 * forced update popup, downloads the APK on a background thread and hands it to the package
 * installer. hasNewVersion must run first, since it fills the downloadUrl and description that the
 * popups and the download read. The download thread reports through a Handler with message codes 1
 * (progress), 2 (finished, install) and 3 (failed, restore the update button). The Handler reads
 * the shared progressBar, progress and popupWindow fields. Permission checks and install use the
 * constructor's activity, while each popup uses the activity passed to it.
 */
package com.daldato.zebra.update;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.zebra.R;
import com.daldato.zebra.utils.WindowUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AppUpdater {

    private Activity activity;
    private JSONObject versionInfo;
    private String downloadUrl;

    public AppUpdater(Activity activity, JSONObject version) {

        this.activity = activity;
        this.versionInfo = version;
    }

    /**
     * Falls back to versionCode 1 if the app's own package lookup fails. A null versionInfo yields
     * false, and so does any missing or mistyped key, which throws inside the outer try. For
     * example, installed 5 and verCode 6 gives true, while verCode 5 gives false.
     */
    public boolean hasNewVersion() {
        try {

            int currentCode = 1;
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                currentCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (versionInfo != null) {
                int verCode = versionInfo.getInt("verCode");
                // verName is read and discarded, but it must still be present, or getString throws
                // and the check returns false.
                versionInfo.getString("verName");

                downloadUrl = versionInfo.getString("url");
                description = versionInfo.getString("desc");
                return verCode > currentCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String description;

    /**
     * Dims the activity to 0.7 alpha and shows a centred popup with cancel and update buttons.
     * Dismissing it, by cancel or by installApk, restores full alpha and sends the
     * CLOSE_FORCE_PROPUP broadcast.
     */
    public void showUpdatePopup(final Activity activity) {

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_update, rootView, false);
        TextView desView = (TextView) popupView.findViewById(R.id.tv_desc);
        desView.setText(description);
        final LinearLayout bottomLayout = (LinearLayout) popupView.findViewById(R.id.ll_bottom);

        TextView cancelTextView = (TextView) popupView.findViewById(R.id.tv_cancel);
        TextView updateTextView = (TextView) popupView.findViewById(R.id.tv_update);
        final LinearLayout progressLayout = (LinearLayout) popupView.findViewById(R.id.ll_progress);

        updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // Hiding the buttons before the download starts means update cannot be tapped
                // again to start a second thread, and message 3 brings the buttons back on
                // failure.
                startDownload(progressLayout);
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned below before the popup is shown, so it is already set by
                // the time cancel can be tapped.
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);

        WindowUtils.setWindowAlpha(activity, 0.7f);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    WindowUtils.setWindowAlpha(activity, 1.0f);
                    Intent intent = new Intent("com.daldato.zebra.CLOSE_FORCE_PROPUP");
                    activity.sendBroadcast(intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the most recently shown popup, which the handler's failure case and installApk both
     * act on.
     */
    PopupWindow popupWindow;

    /**
     * The forced variant has no cancel button, and with focus and outside touches off, neither the
     * back key nor outside taps close it. In this class its dismissal comes from installApk, and
     * that dismissal sends no broadcast.
     */
    public void showForceUpdatePopup(final Activity activity) {

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_update_force, rootView, false);

        TextView desView = (TextView) popupView.findViewById(R.id.tv_desc);
        desView.setText(description);

        final TextView updateTextView = (TextView) popupView.findViewById(R.id.tv_btn_update);
        final LinearLayout progressLayout = (LinearLayout) popupView.findViewById(R.id.ll_progress);

        updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                startDownload(progressLayout);
            }
        });

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        WindowUtils.setWindowAlpha(activity, 0.7f);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(activity, 1.0f);
            }
        });
    }

    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Uses request code 1. The request is asynchronous, and its result is not handled in this
     * class.
     */
    public static void requestStoragePermission(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

    }

    private String downloadDir;
    private int progress;
    private boolean cancelled = false;
    // 1: 更新下载进度, 2: 下载完成并安装, 3: 未能下载, 更新按钮重新显示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    progressBar.setProgress(100);
                    installApk();
                    break;
                case 3:
                    View content = popupWindow.getContentView();
                    content.findViewById(R.id.ll_progress).setVisibility(View.GONE);
                    View button = content.findViewById(R.id.ll_bottom);
                    (button != null ? button : content.findViewById(R.id.tv_btn_update)).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private void startDownload(LinearLayout progressLayout) {

        requestStoragePermission(activity);
        // The check runs right after the request. On a first request the user has not answered
        // yet, so the UI is reset via message 3, and update must be tapped again once permission
        // is granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            handler.sendEmptyMessage(3);
            return;
        }

        DownloadThread downloadThread = new DownloadThread(progressLayout);
        downloadThread.start();

    }

    ProgressBar progressBar;

    private class DownloadThread extends Thread {
        DownloadThread(LinearLayout progressLayout) {
            // Runs on the UI thread from the click handler, so the shared progressBar is set
            // before the thread starts.
            progressBar = (ProgressBar) progressLayout.findViewById(R.id.update_progress);
        }

        @Override
        public void run() {
            contentLength = 0;
            // Drops progress and finish messages still queued from an earlier attempt.
            handler.removeMessages(1);
            handler.removeMessages(2);
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadDir = Environment.getExternalStorageDirectory() + "/Download";
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    contentLength = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File dir = new File(downloadDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // A fixed file name is used and any previous copy is deleted, so each download
                    // starts from an empty file that installApk finds under the same name.
                    File apkFilePath = new File(downloadDir, "dkplat.apk");
                    if (apkFilePath.exists()) {
                        apkFilePath.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(apkFilePath);
                    byte[] buffer = new byte[1024];
                    int readSize = 0;
                    int totalSize = 0;
                    do {
                        readSize = is.read(buffer);
                        totalSize += readSize;
                        // Computed before the end check. For example, contentLength 2048 gives 50
                        // after the first 1024-byte read and 100 after the second. The final -1
                        // read drops it to 99, which message 2 then replaces with 100.
                        progress = (int) (totalSize / (float) contentLength * 100);
                        handler.sendEmptyMessage(1);
                        // read returns -1 at end of stream, which sends message 2 so the handler
                        // sets 100% and installs on its own thread.
                        if (readSize <= 0) {
                            handler.sendEmptyMessage(2);
                            break;
                        } else {
                            fos.write(buffer, 0, readSize);
                        }
                    } while (!cancelled);
                    fos.close();
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }
    }

    long contentLength = 0;

    private void installApk() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        File file = new File(downloadDir, "dkplat.apk");
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
