// Stand-in for Baidu's SDKInitializer: the stand-ins' places are in GCJ-02 already, so nothing is converted.
package com.baidu.mapapi;

public class SDKInitializer {
    public static void setCoordType(CoordType type) {
    }
}
