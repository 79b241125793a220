/*
 * Follows a new user from the splash screen through the guide to the home grid, and checks that
 * the notice extras pass on from the new-user screen. The guide's OK button is tapped repeatedly
 * until the home screen is started, and the app it hands over in the guide extra must appear as
 * the last tile with a risk tip. ConfigPrefs keeps its flag between tests, so the second test sets
 * the new-user flag back at its end.
 */
package com.daldato.zebra.activity.splash;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.activity.guide.GuideActivity;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.entity.AppEntity;
import com.daldato.zebra.entity.TransformAppInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void newUserGoesThroughTheGuideToTheHomeGrid() {
        AppTestSupport.installDeviceApp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ShadowActivity splashShadow = shadowOf(splash);
        // The splash screen starts the guide only after its own work is done, so the test waits
        // for a started intent.
        AppTestSupport.waitFor(() -> splashShadow.peekNextStartedActivity() != null);
        // peek leaves the intent in the queue; get takes it out, so each intent is read once.
        Intent guideIntent = splashShadow.getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        final ShadowActivity guideShadow = shadowOf(guide);
        // The OK button waits for the background scan that picks the risky app.
        AppTestSupport.waitFor(() -> {
            // The tap is repeated on every poll, because taps made before the scan has finished
            // start nothing.
            guide.findViewById(R.id.tv_btn_ok).performClick();
            return guideShadow.peekNextStartedActivity() != null;
        });
        Intent mainIntent = guideShadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Leaving the guide clears the new-user flag.
        assertFalse(ConfigPrefs.isNewUser());
        // The guide extra carries the app chosen by the scan, which is the installed test package.
        assertEquals(AppTestSupport.PKG, ((TransformAppInfo) mainIntent.getSerializableExtra("guide")).getPackageName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The guided app is appended after all other tiles, so it is the last one.
        AppEntity tile = main.appEntities.get(main.appEntities.size() - 1);
        assertEquals(AppTestSupport.PKG, tile.getPackageName());
        assertTrue(tile.isRiskTip());
    }

    @Test
    public void theNewUserScreenHandsTheNoticeOnWhenItsAppsFillNoRow() {
        // Only the package name is set, so the app carries no other details.
        TransformAppInfo unrated = new TransformAppInfo();
        unrated.setPackageName(AppTestSupport.PKG);
        Intent notice = new Intent().putExtra("isNotify", true).putExtra("notifyId", 7)
                .putExtra("apps", new java.util.ArrayList<>(java.util.Collections.singletonList(unrated)));
        NewUserActivity newUser = Robolectric.buildActivity(NewUserActivity.class, notice).setup().get();
        // The home screen is started during setup, with no tap needed, and both notice extras are
        // passed on unchanged.
        Intent main = shadowOf(newUser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isNotify", false));
        assertEquals(7, main.getIntExtra("notifyId", -1));
        ConfigPrefs.setNewUser(true); // the preferences outlive the test
    }
}
