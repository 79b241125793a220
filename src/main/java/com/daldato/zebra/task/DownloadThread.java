/*
 * Runs one blocking download on its own thread through the app's shared OkHttp client and streams
 * the body into <pkg>.apk. Exactly one broadcast goes out per run, sent from the Application,
 * whatever happens.
 */
package com.daldato.zebra.task;

import android.content.Intent;

import com.daldato.zebra.application.Application;
import com.daldato.zebra.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a recommended app's APK into the zebra folder, then broadcasts DOWNLOAD_FINISHED
 * (pkg, name, file) or DOWNLOAD_ERROR (pkg, name).
 */
public class DownloadThread extends Thread {
    private final String pkg;
    private final String name;
    private final String url;

    public DownloadThread(String pkg, String name, String url) {
        this.pkg = pkg;
        this.name = name;
        this.url = url;
    }

    @Override
    public void run() {
        // The intent starts as the error broadcast and becomes FINISHED only after the whole body
        // is written. Any failure therefore reports an error: a bad status, a folder that can't be
        // made, or an exception.
        Intent broadcast = new Intent("com.daldato.zebra.DOWNLOAD_ERROR");
        broadcast.putExtra("pkg", pkg);
        broadcast.putExtra("name", name);
        File dir = FileUtils.getZebraDir();
        // Named by package, so a second download of the same package overwrites the earlier file.
        File file = new File(dir, pkg + ".apk");
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && (dir.isDirectory() || dir.mkdirs())) {
                // try-with-resources closes both streams here, and the outer one the response, on
                // every path.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                broadcast.setAction("com.daldato.zebra.DOWNLOAD_FINISHED");
                broadcast.putExtra("file", file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so a thrown exception still ends in the error broadcast.
        Application.getInstance().sendBroadcast(broadcast);
    }
}
