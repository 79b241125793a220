// Stand-in for Baidu's LocationClient: the fix comes from the setting zebra.location ("lat,lon"; system property, else env ZEBRA_LOCATION); none when unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come only from the setting and are posted to the main looper. As in the SDK, a scan span
 * under 1000 ms gives one fix per start. A missing or unparsable setting stops delivery entirely,
 * where the SDK still calls back with an error code. The context is ignored.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = readFix();
            if (fix == null) return;
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
            for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(fix);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    /** The fix of the setting, with the address, city and places of the stand-in places within 1 km. */
    static BDLocation readFix() {
        String setting = System.getProperty("zebra.location", System.getenv("ZEBRA_LOCATION"));
        if (setting == null) return null;
        String[] parts = setting.split(",");
        BDLocation fix = new BDLocation();
        try {
            fix.latitude = Double.parseDouble(parts[0].trim());
            fix.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return null;
        }
        fix.radius = 30f;
        fix.poiList = new ArrayList<>();
        List<PoiInfo> near = Places.near(new LatLng(fix.latitude, fix.longitude), 1000);
        if (!near.isEmpty()) {
            fix.addrStr = near.get(0).address;
            fix.city = near.get(0).city;
            for (PoiInfo poi : near) fix.poiList.add(new Poi(poi.name));
        }
        return fix;
    }
}
