package com.welrovex.chaos.host.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovex.chaos.helper.utils.Logger;

/**
 * Only logs the received action; a null action is logged as the text "null".
 */
public class DkplatPluginReceiver extends BroadcastReceiver {
    final String tag = DkplatPluginReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d(tag, "onReceive action " + action);
    }
}
