/*
 * Loads the news list from the test server one page at a time and opens a notice. Scrolling past
 * the first page of ten brings a second page of two, after which hasMoreData reports false.
 * Tapping the top row starts the notice screen with that notice's id, and the notice must load its
 * text and stay open.
 */
package com.daldato.zebra.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.notification.NotificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateSafeActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void theNewsListPagesFromTheServerAndANoticeOpens() {
        PrivateSafeActivity list = Robolectric.buildActivity(PrivateSafeActivity.class).setup().get();
        // The first page holds ten notices.
        AppTestSupport.waitFor(() -> list.items.size() == 10);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // The rows exist only after layout, so the wait comes before any scrolling.
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // scrolling to the end of page 1 brings the next page (2 notices left), and then no more
        rows.smoothScrollBy(0, 100000);
        // Ten from the first page plus two from the second make twelve.
        AppTestSupport.waitFor(() -> list.items.size() == 12);
        assertFalse(list.hasMoreData());
        // Scrolling back to the top brings the first row's holder into view again before it is
        // tapped.
        rows.scrollToPosition(0);
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // In the served data the top row carries notice id 12.
        assertEquals(12, open.getIntExtra("notifyId", -1));
        NotificationActivity notice = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        // Text arriving, with the screen not finishing, shows that the id was found.
        AppTestSupport.waitFor(() -> ((TextView) notice.findViewById(R.id.tv_text)).getText().length() > 0);
        assertFalse(notice.isFinishing());
    }
}
