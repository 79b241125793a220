// Stand-in for Baidu's MapStatusUpdate: a change of centre or zoom, applied to a map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float z = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
        return new MapStatus(target != null ? target : status.target, Math.max(3f, Math.min(21f, z)));
    }
}
