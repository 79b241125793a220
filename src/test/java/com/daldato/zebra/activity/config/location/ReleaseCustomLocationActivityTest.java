/*
 * Checks that the custom location screen refuses a picked image that has no file path.
 * PathlessImages is a content provider whose query returns one row of nulls for whatever columns
 * are asked for, so a URI under the pathless authority resolves to a row but no path. The test
 * registers it, waits for the button, takes the image pick request it starts, and answers that
 * request with such a URI.
 */
package com.daldato.zebra.activity.config.location;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static com.daldato.zebra.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseCustomLocationActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** A gallery that keeps no file path for its images. */
    public static class PathlessImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns asked for, so any column the activity requests
            // exists.
            MatrixCursor cursor = new MatrixCursor(projection);
            // An array of that length filled with nulls gives one row in which every column,
            // including any path column, is null.
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type is reported as a JPEG, so the URI appears to point at an image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anImagePickedWithoutAPathIsRefused() {
        Robolectric.setupContentProvider(PathlessImages.class, "pathless");
        ReleaseCustomLocationActivity screen = Robolectric.buildActivity(ReleaseCustomLocationActivity.class).setup().get();
        // The button is shown only after the screen has finished its own setup, so the test waits
        // for it to become visible.
        waitFor(() -> screen.findViewById(R.id.tv_btn).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_btn).performClick();
        // Taking the pick request off the queue gives the intent that the result below must
        // answer.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pathless/images/1")));
        // With no path to check, the image is refused with the message about the accepted .jpg and
        // .png suffixes.
        assertEquals("只接受后缀为.jpg,.png的图片", ShadowToast.getTextOfLatestToast());
    }
}
