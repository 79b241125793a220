// Stand-in for Baidu's BDLocation: a fix with the address, city and places of the nearest stand-in place (no address when none is near).
package com.baidu.location;

import java.util.List;

/**
 * Filled only by LocationClient.readFix: with no place within 1 km the address stays null and the
 * city empty.
 */
public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    float direction;
    String addrStr;
    String city = "";
    String buildingName;
    List<Poi> poiList;

    public List<Poi> getPoiList() {
        return poiList;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }
}
