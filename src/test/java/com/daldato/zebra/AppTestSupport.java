package com.daldato.zebra;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the app-side tests: the server stand-in, a device app, waiting on the main looper. */
public class AppTestSupport {
    public static final String PKG = "org.sample.notes";
    public static final File SAMPLE_APK = new File("target/sample.apk").getAbsoluteFile();
    private static StubServer server;

    /** Call before the Application is created (in a @BeforeClass): points every request at the stand-in. */
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("zebra.server", server.baseUrl());
    }

    /** Has the server answer value under data.json's key; returns the entry it held, to be served back. */
    public static Object serve(String key, Object value) throws JSONException {
        Object kept = server.data().opt(key);
        server.data().put(key, value);
        return kept;
    }

    /** Puts the sample app (reads contacts and SMS) on the device. */
    public static void installDeviceApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.requestedPermissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.READ_SMS"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = SAMPLE_APK.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The first view under root that shows the text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
