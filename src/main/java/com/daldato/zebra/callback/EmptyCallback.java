/*
 * Callback whose parse step returns null and whose error and success handlers do nothing. Failures
 * and replies are therefore dropped without notice.
 */
package com.daldato.zebra.callback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * For reports whose reply is not read.
 */
public class EmptyCallback extends Callback<Object> {
    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {
    }
}
