// Stand-in for Baidu's MyLocationConfiguration: how the own position is shown (the stand-in map shows none).
package com.baidu.mapapi.map;

/**
 * This stub ignores every constructor argument, while Baidu's class keeps the mode, direction flag
 * and marker; it also has other modes than NORMAL.
 */
public class MyLocationConfiguration {
    /** The third argument is a BitmapDescriptor in the SDK; the code passes null. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Object customMarker) {
    }

    public enum LocationMode {
        NORMAL
    }
}
