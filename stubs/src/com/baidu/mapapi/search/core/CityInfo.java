// Stand-in for Baidu's CityInfo: a city suggested when a keyword has no match in the city searched.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
