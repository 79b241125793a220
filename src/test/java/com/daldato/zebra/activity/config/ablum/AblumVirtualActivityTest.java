/*
 * Drives the album screens through Robolectric against the local test server and the device's
 * camera folder. The first test writes three one-byte photos, opens the album from the config
 * screen, deletes one in the viewer and closes the viewer with a tap. The second adds recommended
 * photos from the first viewer page, one of which the server does not serve. The third adds two
 * unloadable entries to a recommended set, picks them and saves. The server starts once for the
 * class; the decode setting is applied before every test.
 */
package com.daldato.zebra.activity.config.ablum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.config.ConfigActivity;
import com.welrovex.chaos.env.StoragePaths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.daldato.zebra.AppTestSupport.waitFor;
import static com.daldato.zebra.activity.config.ConfigActivityTest.click;
import static com.daldato.zebra.activity.config.ConfigActivityTest.open;
import static com.daldato.zebra.activity.config.ConfigActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album's viewer and its recommended photos: delete, add one, save a choice. */
@RunWith(RobolectricTestRunner.class)
public class AblumVirtualActivityTest {
    /**
     * Runs once for the class; the later tests build photo addresses from the zebra.server system
     * property.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Applied before each test, so the one-byte photos written below, which are not images, decode
     * to null here just as they would on a device.
     */
    @Before
    public void decodeAsADeviceDoes() {
        // as on a device, a body that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /**
     * Resolves a name inside DCIM/Camera under the storage root; an empty name gives the folder
     * itself, which the first test creates with mkdirs.
     */
    private static File camera(String name) {
        return new File(StoragePaths.getStorageRoot(), "DCIM/Camera/" + name);
    }

    @Test
    public void aDeletedPhotoLeavesTheViewerAndATapThatClosesItReportsTheDelete() throws Exception {
        // The folder must exist first, because FileOutputStream cannot create missing parent
        // directories and would throw.
        camera("").mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(camera(name))) {
                // One byte makes each file non-empty, so the album lists it, though it is no valid
                // image.
                out.write(new byte[]{1});
            }
        }
        AblumVirtualActivity album = open(Robolectric.buildActivity(ConfigActivity.class).setup().get(), R.id.ll_ablum);
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // Polls until the grid shows one row per file written above, three in all.
        waitFor(() -> grid.getChildCount() == 3);
        // The path of the middle photo is taken before the tap, so the check after the delete
        // compares against it.
        String deleted = album.images.get(1);
        grid.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        AblumVirtualPhotoViewActivity viewer = startNext(album);
        click(viewer, R.id.iv_del);
        // Every remaining page fragment is checked, so the deleted path may appear on none of
        // them.
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            assertNotEquals(deleted, page.getArguments().getString("image"));
        }
        // a tap on the photo closes the viewer and tells the album to reload, as back does
        ImageFragment page = (ImageFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        // The tap lands at the centre of the photo, given as fractions 0.5 and 0.5 of its width
        // and height.
        page.photoView.getOnPhotoTapListener().onPhotoTap(page.photoView, 0.5f, 0.5f);
        assertTrue(viewer.isFinishing());
        // RESULT_OK is the result the album sees when the viewer finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void aRecommendedPhotoIsAddedFromTheFirstPageAndOneThatDoesNotLoadIsNot() throws Exception {
        String base = System.getProperty("zebra.server");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuijianPhotoViewActivity.class)
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(base + "/img/t1_thumb.jpg", base + "/gone/t2_thumb.jpg")));
        TuijianPhotoViewActivity viewer = Robolectric.buildActivity(TuijianPhotoViewActivity.class, intent).setup().get();
        TextView add = viewer.findViewById(R.id.tv_btn_add);
        // performClick returns true only when a click listener is set on the button.
        assertTrue(add.performClick());
        waitFor(() -> "已添加".contentEquals(add.getText()));
        // The photo is saved into the camera folder under the last segment of its address, and it
        // must not be empty.
        assertTrue(camera("t1_thumb.jpg").length() > 0);

        // Switches to the second page, whose photo cannot be fetched.
        viewer.viewPage.setCurrentItem(1);
        add.performClick();
        waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed fetch leaves no file behind, not even an empty one.
        assertFalse(camera("t2_thumb.jpg").exists());
    }

    @Test
    public void savingAChoiceSkipsPhotosThatDoNotLoadAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuijianPhotoDetailActivity.class).putExtra("id", 1);
        TuijianPhotoDetailActivity detail = Robolectric.buildActivity(TuijianPhotoDetailActivity.class, intent).setup().get();
        RecyclerView grid = detail.findViewById(R.id.recyclerView);
        // The server's set with id 1 lists four photos, so the grid waits for four rows.
        waitFor(() -> grid.getChildCount() == 4);
        // the server lists one photo it no longer serves and one by a relative address
        detail.imageUrls.addAll(Arrays.asList(System.getProperty("zebra.server") + "/gone/g_thumb.jpg", "img/r_thumb.jpg"));
        // Without this notification the grid would not show the two entries appended to imageUrls.
        detail.adapter.notifyDataSetChanged();
        // A first tap on the select button, then the two appended rows at positions 4 and 5 are
        // picked, then a second tap saves the choice.
        click(detail, R.id.tv_select);
        waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(4).findViewById(R.id.iv_photo).performClick();
        grid.getChildAt(5).findViewById(R.id.iv_photo).performClick();
        click(detail, R.id.tv_select);
        // The screen must finish even though neither picked photo can be loaded.
        waitFor(detail::isFinishing);
        assertFalse(camera("g_thumb.jpg").exists());
    }
}
