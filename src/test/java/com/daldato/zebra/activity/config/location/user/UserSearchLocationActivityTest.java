/*
 * Types a keyword into the place search, runs the search and checks the names and the first
 * address that are listed, in order.
 */
package com.daldato.zebra.activity.config.location.user;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.zebra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSearchLocationActivityTest {

    @Test
    public void aKeywordListsTheMatchingPlaces() {
        UserSearchLocationActivity search = Robolectric.buildActivity(UserSearchLocationActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("大学");
        search.findViewById(R.id.tv_search).performClick();
        // Running the main looper's pending tasks lets the results reach the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rows = search.findViewById(R.id.ll_results);
        List<String> names = new ArrayList<>();
        // Collects the row names in display order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // Comparing the list's text checks both the order and the number of results in one
        // assertion.
        assertEquals("[北京大学, 清华大学, 复旦大学, 中山大学, 深圳大学, 浙江大学]", names.toString());
        assertEquals("北京市海淀区颐和园路5号", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }
}
