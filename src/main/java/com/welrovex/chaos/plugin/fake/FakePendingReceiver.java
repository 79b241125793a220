package com.welrovex.chaos.plugin.fake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.helper.utils.IntentUtils;

public class FakePendingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
            Intent originIntent = intent.getParcelableExtra(ChaosConstants.EXTRA_INTENT);
            if (originIntent != null) {
                Intent vintent = IntentUtils.toProxyIntent(originIntent);
                if (vintent != null) {
                    context.sendBroadcast(vintent);
                }
            }
    }
}
