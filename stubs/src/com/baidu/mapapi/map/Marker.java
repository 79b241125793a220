// Stand-in for Baidu's Marker (declared by the code, never placed).
package com.baidu.mapapi.map;

/**
 * This stub is empty, while Baidu's Marker has position and icon methods.
 */
public final class Marker {
}
