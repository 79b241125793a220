package com.welrovex.chaos.plugin.fake;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;

public class FakePendingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            ChaosCore.getInstance().getPackageName();
            if (intent != null) {
                Intent originIntent = intent.getParcelableExtra(ChaosConstants.EXTRA_INTENT);
                if (originIntent != null) {
                    ActivityManagerClient.getInstance().startService2(null, originIntent, null);
                }
            }
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
