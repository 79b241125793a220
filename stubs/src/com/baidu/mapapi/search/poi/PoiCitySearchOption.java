// Stand-in for Baidu's PoiCitySearchOption: the city and keyword of a POI search.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city = "";
    String keyword = "";

    public PoiCitySearchOption city(String city) {
        this.city = city != null ? city : "";
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword != null ? keyword : "";
        return this;
    }
}
