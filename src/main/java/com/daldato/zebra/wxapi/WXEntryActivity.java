/*
 * Activity that receives results coming back from the WeChat SDK. Each incoming intent, whether
 * from creation or from onNewIntent, goes to handleIntent, which calls back onReq or onResp. A
 * successful response is announced by broadcast, and then the activity finishes.
 */
package com.daldato.zebra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.zebra.R;
import com.daldato.zebra.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxentry);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; wxApi was already created in
        // onCreate.
        setIntent(intent);

        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.logDebug("onReq", req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.logDebug("onResp", resp.errCode + "," + resp.errStr);

        if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            sendBroadcast(new Intent("com.daldato.zebra.SHARE_OK"));

        // Finishes for every error code, whether the response succeeded or not.
        finish();
    }
}
