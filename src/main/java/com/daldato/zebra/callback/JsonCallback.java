/*
 * Parses the whole reply body into one JSONObject, so a body that is not a JSON object makes
 * parsing throw. Both handlers are empty, so callers that care about errors must override onError
 * as well.
 */
package com.daldato.zebra.callback;

import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the reply body as a JSON object. Callers override onResponse.
 */
public class JsonCallback extends Callback<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the entire body into memory in one go.
        return new JSONObject(response.body().string());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(JSONObject response, int id) {
    }
}
