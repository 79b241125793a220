// Stand-in for the UCloud UFile SDK's Callback: how an upload reports back.
package cn.ucloud.ufilesdk;

import org.json.JSONObject;

public interface Callback {
    void onSuccess(JSONObject response);

    void onFail(JSONObject response);

    void onProcess(long len);
}
