package com.baidu.mapapi.search.poi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// TODO drive this through the app's UserSearchLocationActivity once it is on main
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // TEMP
public class PoiSearchTest {
    private PoiResult search(String city, String keyword) {
        final PoiResult[] result = new PoiResult[1];
        PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult r) {
                result[0] = r;
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult r) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult r) {
            }
        });
        search.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void keywordFindsThePlacesOfTheDataFile() {
        PoiResult r = search("", "大学");
        assertEquals(SearchResult.ERRORNO.NO_ERROR, r.error);
        List<String> names = new ArrayList<>();
        for (PoiInfo poi : r.getAllPoi()) names.add(poi.name);
        assertEquals("[北京大学, 清华大学, 复旦大学, 中山大学, 深圳大学, 浙江大学]", names.toString());

        r = search("上海", "外滩");
        assertEquals("上海市黄浦区中山东一路", r.getAllPoi().get(0).address);

        // no match in the city asked: the cities that have one are suggested
        r = search("杭州", "北京");
        assertEquals(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, r.error);
        List<String> cities = new ArrayList<>();
        for (CityInfo c : r.getSuggestCityList()) cities.add(c.city);
        assertEquals("[北京市, 广州市]", cities.toString());
    }
}
