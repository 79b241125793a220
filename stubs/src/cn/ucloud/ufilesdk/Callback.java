package cn.ucloud.ufilesdk;

import org.json.JSONObject;

/**
 * Stand-in for the UCloud UFile Android SDK's upload callback (cn.ucloud.ufilesdk.Callback), which
 * no registry serves. Only the members the app calls; utils.UFileUploader drives it.
 */
public interface Callback {
    void onSuccess(JSONObject response);

    void onProcess(long len);

    void onFail(JSONObject response);
}
