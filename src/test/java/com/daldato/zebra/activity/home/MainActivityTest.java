/*
 * Exercises the home grid. One test moves a device app in through the transform screen, waits
 * until the engine reports it installed and its tile appears, then removes it with a long press
 * and a confirmation. The other runs the update popup twice with the same storage state: first
 * without the write permission, then with it granted and pointed at an address that cannot be
 * reached. tile looks up the tile of the test package, and latestPopup returns the most recent
 * popup window.
 */
package com.daldato.zebra.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.transform.TransformAppActivity;
import com.daldato.zebra.entity.AppEntity;
import com.daldato.zebra.update.AppUpdater;
import com.welrovex.chaos.core.ChaosCore;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Returns the tile whose package is the test package, or null when none is listed, so it
     * answers both whether the tile exists and, through isInstalled, its state.
     */
    private static AppEntity tile(MainActivity main) {
        for (AppEntity entity : main.appEntities) {
            if (AppTestSupport.PKG.equals(entity.getPackageName())) {
                return entity;
            }
        }
        return null;
    }

    @Test
    public void aMovedDeviceAppIsInstalledShownAndRemovedByLongPress() {
        AppTestSupport.installDeviceApp();
        // The data directory reports 1000 blocks, all free and available, rather than no space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_btn_add).performClick();
        // The add button starts the picker for a result; its intent is reused to build the
        // transform screen and to answer the request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;

        TransformAppActivity transform = Robolectric.buildActivity(TransformAppActivity.class, pick).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.findText(transform.getWindow().getDecorView(), "Notes") != null);
        // The label sits three levels below the row that holds the select button, hence the three
        // getParent calls.
        View row = (View) AppTestSupport.findText(transform.getWindow().getDecorView(), "Notes").getParent().getParent().getParent();
        row.findViewById(R.id.iv_select).performClick();
        transform.findViewById(R.id.tv_btn_transform).performClick();
        ShadowActivity transformShadow = shadowOf(transform);
        assertEquals(Activity.RESULT_OK, transformShadow.getResultCode());

        // Returns the transform screen's result to the home grid as if the picker had closed.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, transformShadow.getResultIntent());
        // The tile may appear before the move has finished, so the wait also requires it to be
        // installed.
        AppTestSupport.waitFor(() -> tile(main) != null && tile(main).isInstalled());
        assertTrue(ChaosCore.getInstance().isAppInstalled2(AppTestSupport.PKG));

        // The tile's position in the list finds its row in the grid.
        int position = main.appEntities.indexOf(tile(main));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // A long press on the icon reveals the delete button on that tile.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_icon).performLongClick();
        AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.v_btn_del).getVisibility() == View.VISIBLE);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.v_btn_del).performClick();
        // The confirmation popup is shown asynchronously, so the wait checks that it exists and is
        // showing.
        AppTestSupport.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.tv_ok).performClick();
        // Once the engine no longer reports the app installed, its tile must be gone as well.
        AppTestSupport.waitFor(() -> !ChaosCore.getInstance().isAppInstalled2(AppTestSupport.PKG));
        assertEquals(null, tile(main));
    }

    @Test
    public void theUpdateWaitsForStorageAndAFailedDownloadGivesTheButtonBack() throws Exception {
        // External storage is mounted for both passes; only the permission changes between them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first pass fetches a real package from the test server, but no write permission is
        // held yet. The second pass has the permission and targets port 1 on loopback, where the
        // fetch fails.
        for (String url : new String[]{System.getProperty("zebra.server") + "/apk/zebra.apk", "http://127.0.0.1:1/zebra.apk"}) {
            // Version code 99 is taken as newer, as the assertion below requires.
            AppUpdater updater = new AppUpdater(main, new JSONObject().put("verCode", 99).put("verName", "9.9").put("url", url).put("desc", "新版本"));
            assertTrue(updater.hasNewVersion());
            updater.showUpdatePopup(main);
            View popup = latestPopup().getContentView();
            popup.findViewById(R.id.tv_update).performClick();
            // without storage the permission is asked for and nothing is fetched; a failed fetch gives the button back
            AppTestSupport.waitFor(() -> popup.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
            // The progress area must be hidden again in both cases.
            assertEquals(View.GONE, popup.findViewById(R.id.ll_progress).getVisibility());
            // Drains every activity started so far; none of them may be an ACTION_VIEW intent.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertNotEquals(Intent.ACTION_VIEW, started.getAction());
            }
            // Granted at the end of the first pass, so only the second pass runs with the
            // permission.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns null until a popup has been shown.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
