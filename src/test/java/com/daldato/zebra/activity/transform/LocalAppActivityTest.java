package com.daldato.zebra.activity.transform;

import com.daldato.zebra.AppTestSupport;
import com.daldato.zebra.entity.ApkFile;

import org.junit.After;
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
    // The scan reads the device's /sdcard as it is written in FileUtils.
    private final File apk = new File("/sdcard/zebra-test-notes.apk");

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void removeApk() {
        apk.delete();
    }

    @Test
    public void listsAnApkPlacedOnStorage() throws Exception {
        apk.getParentFile().mkdirs();
        Files.copy(AppTestSupport.SAMPLE_APK.toPath(), apk.toPath());
        LocalAppActivity local = Robolectric.buildActivity(LocalAppActivity.class).setup().get();
        AppTestSupport.waitFor(() -> !local.scanning && local.recyclerView.getAdapter().getItemCount() > 0);
        ApkFile found = local.apkFiles.get(0);
        assertEquals(AppTestSupport.PKG, found.getPackageName());
        assertEquals("Notes", found.getName());
    }
}
