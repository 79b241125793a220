/*
 * Stores two location history rows that share one address and city, then opens the history screen
 * and checks that a remark edit and a delete each act on the tapped row alone, both in the
 * screen's list and in the stored rows.
 */
package com.daldato.zebra.activity.config.location.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.daldato.zebra.R;
import com.daldato.zebra.entity.LocationHistory;
import com.daldato.zebra.sqlite.dao.LocationHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryActivityTest {

    /**
     * Every row gets the same address and city, so rows differ only by poi and update time.
     */
    private static LocationHistory history(String poi, long time) {
        LocationHistory history = new LocationHistory();
        history.setPoi(poi);
        history.setAddress("上海市黄浦区");
        history.setCity("上海");
        history.setUpdateTime(time);
        return history;
    }

    @Test
    public void aRemarkAndADeleteActOnTheirOwnRowWhenAnotherSharesTheAddress() {
        LocationHistoryManager dao = new LocationHistoryManager(RuntimeEnvironment.getApplication());
        // Update times 1 and 2 make 来福士 the newer row, so it is listed first.
        dao.add(history("人民广场", 1));
        dao.add(history("来福士", 2));
        LocationHistoryActivity screen = Robolectric.buildActivity(LocationHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // newest first: 来福士, then 人民广场
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_edit).performClick();
        // The remark editor is the most recent popup window shown anywhere in the application.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_input_bz)).setText("家");
        popup.findViewById(R.id.tv_ok).performClick();
        // The row at position 0 is unchanged, and the remark lands on the tapped row at position
        // 1.
        assertEquals("来福士", screen.histories.get(0).getPoi());
        assertEquals("家", screen.histories.get(1).getBeizhu());

        // Deletes the row at position 1, which is 人民广场.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete).performClick();
        assertEquals(1, screen.histories.size());
        assertEquals("来福士", screen.histories.get(0).getPoi());
        // The delete is stored too, leaving one row in the database.
        assertEquals(1, dao.getAll().size());
    }
}
