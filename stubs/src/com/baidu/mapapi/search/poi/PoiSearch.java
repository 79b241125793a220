// Stand-in for Baidu's PoiSearch: keyword search in a city over the places file (search/places.json); the result comes on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places whose name or address holds the keyword, in the city given (any city when it is empty).
     * With none there but some elsewhere, the result is AMBIGUOUS_KEYWORD with those cities suggested.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        result.allPoi = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        // This stub matches the bundled places by plain substring of name or address and by city
        // prefix, and returns every match in one result with no paging, unlike Baidu's online
        // search.
        for (PoiInfo poi : Places.all()) {
            if (!poi.name.contains(option.keyword) && !poi.address.contains(option.keyword)) continue;
            if (poi.city.startsWith(option.city)) result.allPoi.add(poi);
            else otherCities.add(poi.city);
        }
        if (result.allPoi.isEmpty()) {
            result.error = otherCities.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList = new ArrayList<>();
            for (String city : otherCities) {
                CityInfo info = new CityInfo();
                info.city = city;
                result.suggestCityList.add(info);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
