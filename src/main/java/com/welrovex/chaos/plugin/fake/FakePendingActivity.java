package com.welrovex.chaos.plugin.fake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.parcel.ActivityIntentData;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;

public class FakePendingActivity extends Activity {
    // When set, the caller binder and result data carried in the intent are passed on
    boolean NEW_INTENTSENDER = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();

        Intent fromIntent = getIntent();
        ActivityIntentData pluginInfo = new ActivityIntentData(fromIntent);
        if (pluginInfo.intent == null) {
            return;
        }

        if (!NEW_INTENTSENDER) {
            pluginInfo.intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            ActivityManagerClient.getInstance().resolveAndStartActivity(pluginInfo.intent);
        }
        else {
            IBinder caller = reflect.android.content.Intent.getIBinderExtra.invoke(fromIntent,
                    ChaosConstants.EXTRA_BINDER);
            pluginInfo.intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            if (caller != null) {
                int requestCode = fromIntent.getIntExtra(ChaosConstants.EXTRA_INT, 0);
                String resultWho = fromIntent.getStringExtra(ChaosConstants.EXTRA_STRING);
                Bundle options = fromIntent.getBundleExtra(ChaosConstants.EXTRA_BUNDLE);
                if (ActivityManagerClient.getInstance().startActivity2(pluginInfo.intent, null, caller, options, resultWho, requestCode) != 0 && requestCode > 0) {
                    ActivityManagerClient.getInstance().sendActivityResult(caller, resultWho, requestCode);
                }
            } else {
                ActivityManagerClient.getInstance().resolveAndStartActivity(pluginInfo.intent);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
