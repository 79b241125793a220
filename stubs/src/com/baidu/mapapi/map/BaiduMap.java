// Stand-in for Baidu's BaiduMap: keeps the map status (centre, zoom) and the own position, and reports each status change.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView view;
    /** Beijing at city zoom until the code moves it. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    MyLocationData myLocation;

    BaiduMap(MapView view) {
        this.view = view;
    }

    MapStatus getStatus() {
        return status;
    }

    /**
     * Start, change and finish are each reported once, at once and in that order, and only the
     * one-argument start callback is ever used.
     */
    public void setMapStatus(MapStatusUpdate update) {
        changeStart();
        changeTo(update.applyTo(status));
        changeFinish();
    }

    /** No animation here: the map moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void changeStart() {
        if (statusListener != null) statusListener.onMapStatusChangeStart(status);
    }

    void changeTo(MapStatus next) {
        status = next;
        view.invalidate();
        if (statusListener != null) statusListener.onMapStatusChange(status);
    }

    void changeFinish() {
        if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    boolean showsMyLocation() {
        return myLocationEnabled && myLocation != null;
    }

    /**
     * The configuration is ignored here.
     */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    /** Nothing is loaded, so the map counts as rendered as soon as the main looper comes round. */
    public void setOnMapRenderCallbadk(final OnMapRenderCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapRenderFinished();
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
