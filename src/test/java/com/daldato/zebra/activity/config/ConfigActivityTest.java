package com.daldato.zebra.activity.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.env.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;

import static com.daldato.zebra.AppTestSupport.findText;
import static com.daldato.zebra.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub's jobs, each reached from the hub as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    private ConfigActivity hub;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void openHub() {
        hub = Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    @After
    public void idle() {
        // lets the click debounce of the bound views end before the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view once the last click's debounce is over. */
    public static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and starts the screen the click asked for. */
    public static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        return startNext(from);
    }

    /** Starts the screen the last click asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    public static void returnTo(Activity caller, Activity screen) {
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the screen's list that shows the label. */
    public static View row(Activity screen, String label) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> findText(list, label) != null);
        View view = findText(list, label);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void installSampleApp() {
        AppTestSupport.installDeviceApp();
        assertTrue(ChaosCore.getInstance().installPlugin2(AppTestSupport.SAMPLE_APK.getPath(), 68).success);
    }

    @Test
    public void eachAccessHistoryListsTheReadsTheEngineRecorded() throws Exception {
        installSampleApp();
        ChaosCore.getInstance().getAccessHistoryManager().addAddressBookAccessHistory(AppTestSupport.PKG);
        ChaosCore.getInstance().getAccessHistoryManager().addCallLogAccessHistory(AppTestSupport.PKG);
        ChaosCore.getInstance().getAccessHistoryManager().addSmsAccessHistory(AppTestSupport.PKG);
        for (int rowId : new int[]{R.id.ll_address_book, R.id.ll_call_log, R.id.ll_sms}) {
            Activity history = open(open(hub, rowId), R.id.iv_btn_history);
            ViewGroup list = history.findViewById(R.id.ll_main);
            assertEquals(1, list.getChildCount());
            assertNotNull(findText(list, "Notes"));
        }
    }

    @Test
    public void aDefaultAndAPerAppLocationAreSavedShownAndReverted() throws Exception {
        installSampleApp();
        Activity location = open(hub, R.id.ll_locatoin);
        pickPlace(location, "外滩");
        assertEquals("虚拟地理位置", text(hub, R.id.tv_location_status));

        Activity apps = open(location, R.id.ll_custom_apps);
        View notes = row(apps, "Notes");
        assertEquals("外滩", ((TextView) notes.findViewById(R.id.tv_address)).getText().toString());
        notes.findViewById(R.id.tv_btn).performClick();
        Activity notesLocation = startNext(apps);
        pickPlace(notesLocation, "西湖");
        assertEquals("西湖", ((TextView) row(apps, "Notes").findViewById(R.id.tv_address)).getText().toString());

        // the place in use offers to revert it
        Activity detail = open(location, R.id.ll_current);
        detail.findViewById(R.id.tv_btn).performClick();
        returnTo(location, detail);
        assertEquals("本机真实位置", text(hub, R.id.tv_location_status));
        assertEquals("本机真实位置", text(location, R.id.tv_status));
    }

    /** Searches the place on the server and takes it with the row's button. */
    private static void pickPlace(Activity location, String keyword) throws Exception {
        Activity search = open(location, R.id.ll_search);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_btn_search).performClick();
        row(search, keyword).findViewById(R.id.tv_btn).performClick();
        returnTo(location, search);
        assertEquals(keyword, text(location, R.id.tv_poi));
    }

    @Test
    public void aDefaultAndAPerAppDeviceAreSavedShownAndReverted() throws Exception {
        installSampleApp();
        Activity device = open(hub, R.id.ll_device);
        ((EditText) device.findViewById(R.id.et_pinpai)).setText("Pixel");
        ((EditText) device.findViewById(R.id.et_xinghao)).setText("7");
        device.findViewById(R.id.tv_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("虚拟设备信息", text(hub, R.id.tv_device_status));

        Activity apps = open(device, R.id.ll_custom_apps);
        assertEquals("Pixel 7", ((TextView) row(apps, "Notes").findViewById(R.id.tv_address)).getText().toString());
        row(apps, "Notes").findViewById(R.id.tv_btn).performClick();
        Activity notesDevice = startNext(apps);
        ((EditText) notesDevice.findViewById(R.id.et_pinpai)).setText("Mi");
        ((EditText) notesDevice.findViewById(R.id.et_xinghao)).setText("14");
        notesDevice.findViewById(R.id.tv_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mi 14", ((TextView) row(apps, "Notes").findViewById(R.id.tv_address)).getText().toString());

        notesDevice.findViewById(R.id.tv_btn_revert).performClick();
        device.findViewById(R.id.tv_btn_revert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未设置", ((TextView) row(apps, "Notes").findViewById(R.id.tv_address)).getText().toString());
        assertEquals("本机设备信息", text(hub, R.id.tv_device_status));
    }

    @Test
    public void theAlbumListsCameraPhotosAndDeletesOne() throws Exception {
        File camera = new File(StoragePaths.getStorageRoot(), "DCIM/Camera");
        camera.mkdirs();
        File kept = new File(camera, "a.jpg");
        File deleted = new File(camera, "b.png");
        for (File f : new File[]{kept, deleted}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1});
            }
        }
        Activity album = open(hub, R.id.ll_ablum);
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 2);
        View photo = grid.getChildAt(0).findViewById(R.id.iv_photo);
        photo.performLongClick();
        photo.performClick();
        click(album, R.id.ll_del);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(kept.exists() != deleted.exists());
    }

    @Test
    public void theStorageScreenShowsSizesAndClearsAnAppsCache() throws Exception {
        installSampleApp();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        File cached = new File(StoragePaths.getPackageDataDir(AppTestSupport.PKG), "cache/c.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity space = open(hub, R.id.ll_space);
        View notes = row(space, "Notes");
        String before = ((TextView) notes.findViewById(R.id.tv_size)).getText().toString();
        notes.findViewById(R.id.iv_btn_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(cached.exists());
        waitFor(() -> !before.equals(((TextView) row(space, "Notes").findViewById(R.id.tv_size)).getText().toString()));
    }

    @Test
    public void feedbackIsPostedAndListed() throws Exception {
        Activity help = open(open(hub, R.id.fl_btn_about), R.id.ll_help_feedback);
        ((EditText) help.findViewById(R.id.et_title)).setText("闪退");
        ((EditText) help.findViewById(R.id.et_desc)).setText("打开就闪退");
        click(help, R.id.tv_btn_feedback);
        waitFor(() -> text(help, R.id.et_title).isEmpty());
        open(help, R.id.tv_btn_myfeedback);
        // The list's reply key and its message key are both emptied, so the screen shows what the
        // server lists as its message.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(new JSONArray(ShadowToast.getTextOfLatestToast()).length() > 0);
    }
}
