/*
 * Checks that the local app screen finds an APK file copied onto external storage and reads its
 * package name and label from it. Once before any test, a class-wide hook starts the
 * AppTestSupport server. The test then copies the sample APK, builds the activity through its full
 * lifecycle and polls until the scan has ended and the list shows a row.
 */
package com.daldato.zebra.activity.transform;

import android.os.Environment;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.entity.ApkFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocalAppActivityTest {
    /**
     * Static and run once for the whole class, before any test body builds the activity.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void listsAnApkPlacedOnStorage() throws Exception {
        // the scan's root: the external storage, a temporary directory under Robolectric
        File apk = new File(Environment.getExternalStorageDirectory(), "notes.apk");
        // Files.copy fails if notes.apk already exists, so the storage directory must start
        // without that file.
        Files.copy(AppTestSupport.SAMPLE_APK.toPath(), apk.toPath());
        LocalAppActivity local = Robolectric.buildActivity(LocalAppActivity.class).setup().get();
        // Results arrive after setup returns, so the test waits on both the finished flag and a
        // non-empty adapter rather than reading the list at once.
        AppTestSupport.waitFor(() -> !local.scanning && local.recyclerView.getAdapter().getItemCount() > 0);
        ApkFile found = local.apkFiles.get(0);
        assertEquals(AppTestSupport.PKG, found.getPackageName());
        assertEquals("Notes", found.getName());
    }
}
