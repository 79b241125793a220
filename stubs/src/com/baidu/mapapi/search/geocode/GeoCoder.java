// Stand-in for Baidu's GeoCoder: a reverse lookup answers with the nearest places of the places file (search/places.json), on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    /** Places farther than this from the point are not taken as its address. */
    private static final double RADIUS = 20000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // This stub answers from the bundled places within RADIUS instead of asking Baidu's
        // servers, and the nearest place gives the address and city.
        List<PoiInfo> near = option.location == null ? null : Places.near(option.location, RADIUS);
        if (near == null || near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = option.location;
            result.address = near.get(0).address;
            result.addressDetail.city = near.get(0).city;
            result.poiList = near;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
