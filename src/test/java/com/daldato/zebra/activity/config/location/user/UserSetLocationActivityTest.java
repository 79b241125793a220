/*
 * Runs the location map with a device fix taken from the zebra.location system property. One test
 * searches for a place, returns it to the map and checks that the fix arriving afterwards does not
 * replace it; the other checks that a fix without an address shows its raw coordinates.
 */
package com.daldato.zebra.activity.config.location.user;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.zebra.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSetLocationActivityTest {

    /**
     * The property is cleared after each test, so a fix from one test never reaches another.
     */
    @After
    public void clearFix() {
        System.clearProperty("zebra.location");
    }

    @Test
    public void aSearchedPlaceStaysSelectedAfterTheDeviceFix() {
        // The fix is given as a latitude,longitude pair.
        System.setProperty("zebra.location", "31.23,121.47");
        UserSetLocationActivity map = Robolectric.buildActivity(UserSetLocationActivity.class).setup().get();
        // Lets the fix arrive before the search starts.
        shadowOf(Looper.getMainLooper()).idle();

        map.findViewById(R.id.tv_search).performClick();
        ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
        // The search screen is built from the map's own request, so its result answers that
        // request.
        UserSearchLocationActivity search = Robolectric.buildActivity(UserSearchLocationActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("大学");
        search.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) search.findViewById(R.id.ll_results)).getChildAt(0).performClick();
        // Hands the search screen's result code and intent back to the map, as if the search had
        // returned.
        shadowOf(map).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // Three seconds of delayed main-looper work run here, so a fix handled late still cannot
        // replace the chosen place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("北京大学", ((TextView) map.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aFixWithoutAnAddressShowsItsCoordinates() {
        System.setProperty("zebra.location", "10.5,20.5");
        UserSetLocationActivity map = Robolectric.buildActivity(UserSetLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no address known, the address field shows the pair exactly as given.
        assertEquals("10.5,20.5", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
    }
}
