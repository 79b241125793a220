// Stand-in for Baidu's CoordType: the coordinate system of the map SDK.
package com.baidu.mapapi;

/**
 * Only GCJ02 is defined, unlike the SDK, which also offers BD09LL.
 */
public enum CoordType {
    GCJ02
}
