/*
 * Uploads a file with one blocking HTTP PUT and reports the outcome through the imported Callback
 * interface.
 */
package com.daldato.zebra.utils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import cn.ucloud.ufilesdk.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Puts a file into the app's file store under a key; the stored file is then reachable at
 * getBaseUrl() + key. Blocking: callers run it on a worker thread. It goes through the app's
 * shared HTTP client, so the server setting applies to it.
 */
public class UFileUploader {

    public static String getBaseUrl() {
        return "http://api.example/ufile/";
    }

    public static void upload(File file, String key, String mimeType, Callback callback) {
        // The JSON handed to the callback carries the key and, once a response has arrived, its
        // HTTP status code.
        JSONObject result = new JSONObject();
        try {
            result.put("key", key);
            Request request = new Request.Builder()
                    .url(getBaseUrl() + key)
                    .put(RequestBody.create(MediaType.parse(mimeType), file))
                    .build();
            Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            result.put("code", response.code());
            // Closed before the status check; isSuccessful reads only the status code kept on the
            // response.
            response.close();
            if (response.isSuccessful()) {
                // On success the progress callback gets the full file length once, then onSuccess
                // runs; any other status or an exception ends in onFail.
                callback.onProcess(file.length());
                callback.onSuccess(result);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onFail(result);
    }
}
