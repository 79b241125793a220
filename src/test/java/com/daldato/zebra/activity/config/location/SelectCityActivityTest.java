/*
 * Feeds the city screen a list through the test server and checks that, under the second tab, an
 * entry lacking its comma-separated parts is left out while a complete entry is shown. The
 * previous server answer is restored in finally.
 */
package com.daldato.zebra.activity.config.location;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.daldato.zebra.AppTestSupport.findText;
import static com.daldato.zebra.AppTestSupport.waitFor;
import static com.daldato.zebra.activity.config.ConfigActivityTest.click;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void overseaEntriesWithoutTheirPartsAreSkipped() throws Exception {
        // Under "ov" only the first entry has three comma-separated parts; the second has one part
        // and the third is empty.
        Object kept = AppTestSupport.serve("cities", new JSONObject("{\"do\":[\"北京,北京\"],\"ov\":[\"东京,日本,亚洲\",\"亚特兰蒂斯\",\"\"]}"));
        try {
            SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
            waitFor(() -> findText(cities.findViewById(R.id.indexableLayout), "北京") != null);
            // Switches to the oversea tab, whose rows come from the "ov" list.
            click(cities, R.id.tv_tab_oversea);
            waitFor(() -> findText(cities.findViewById(R.id.indexableLayout), "东京") != null);
            // The one-part entry must be skipped rather than shown.
            assertNull(findText(cities.findViewById(R.id.indexableLayout), "亚特兰蒂斯"));
        } finally {
            // Puts the previous answer back so other tests get the default city list.
            AppTestSupport.serve("cities", kept);
        }
    }
}
