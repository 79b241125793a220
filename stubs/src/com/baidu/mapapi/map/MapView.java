// Stand-in for Baidu's MapView: a plain view over a BaiduMap; it draws the centre, the own position, and pans on a drag.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * This stub draws no map tiles, only a plain background, the own-position dot and the centre
 * coordinates, while Baidu's MapView renders the map itself.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /**
     * These lifecycle calls do nothing in this stub, while Baidu's MapView pauses, resumes and
     * releases its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Degrees of longitude per pixel at the zoom (256-pixel tiles). */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.getStatus().zoom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.changeStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                LatLng c = map.getStatus().target;
                double d = degreesPerPixel();
                LatLng next = new LatLng(c.latitude + (event.getY() - lastY) * d * Math.cos(Math.toRadians(c.latitude)),
                        c.longitude - (event.getX() - lastX) * d);
                lastX = event.getX();
                lastY = event.getY();
                map.changeTo(new MapStatus(next, map.getStatus().zoom));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.changeFinish();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        MapStatus status = map.getStatus();
        if (map.showsMyLocation()) {
            double d = degreesPerPixel();
            float x = (float) (getWidth() / 2 + (map.myLocation.longitude - status.target.longitude) / d);
            float y = (float) (getHeight() / 2 - (map.myLocation.latitude - status.target.latitude) / d / Math.cos(Math.toRadians(status.target.latitude)));
            paint.setColor(Color.rgb(0x03, 0x91, 0xFF));
            canvas.drawCircle(x, y, 12, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28);
        canvas.drawText(String.format("%.5f, %.5f  z%.0f", status.target.latitude, status.target.longitude, status.zoom), 16, getHeight() - 16, paint);
    }
}
