/*
 * Drives ChaosCore end to end on an APK built during the test: install, listing, restart from
 * stored state, launch intents, cache clearing, shortcut removal and uninstall, plus the refusal
 * of bad input. demoApk writes a manifest and packs it with the aapt tool, so these tests need
 * aapt and the framework resources on the machine. A launch goes through ActivityManagerClient,
 * which resolves the app's activity and starts the stub activity FakeActivity.C0 carrying the
 * app's intent; bootstrapServices runs first for that path. Access records written through the
 * core land in the same tables that the app's own DAO classes read.
 */
package com.welrovex.chaos.core;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daldato.zebra.entity.SmsAccessHistory;
import com.daldato.zebra.sqlite.dao.SmsAccessHistoryManager;
import com.welrovex.chaos.env.StoragePaths;
import com.welrovex.chaos.parcel.ActivityIntentData;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.welrovex.chaos.plugin.fake.FakeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChaosCoreTest {
    /**
     * Must match the package in the manifest built by demoApk; the launch and shortcut checks
     * depend on it.
     */
    static final String PKG = "com.example.demo";
    private Application app;
    private ChaosCore core;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shared core from getInstance; a separate ChaosCore is built only to check restart.
        core = ChaosCore.getInstance();
    }

    /** An APK made for the test: label "Demo", launcher activity .Main. */
    static String demoApk() throws Exception {
        // Each call makes a new temporary directory, so calls do not overwrite each other's files.
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        // .Settings comes first and has no launcher filter, so the launch intent must pick .Main
        // by its MAIN/LAUNCHER filter, not by order.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PKG + "\">"
                + "<application android:label=\"Demo\"><activity android:name=\".Settings\"/><activity android:name=\".Main\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity></application></manifest>").getBytes());
        File apk = new File(dir, "demo.apk");
        // -I links against the framework resources so that the android: attributes resolve; a
        // non-zero exit code stops the test.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk.getPath();
    }

    @Test
    public void installedAppIsListedSurvivesRestartAndUninstalls() throws Exception {
        assertTrue(core.installPlugin2(demoApk(), 68).success);
        List<InstalledAppInfo> apps = core.getInstalledApps2(0);
        assertEquals(1, apps.size());
        assertEquals("Demo", apps.get(0).appName);
        // The listed app points at a file that exists, so sourceDir is usable after install.
        assertTrue(new File(apps.get(0).getApplicationInfo().sourceDir).isFile());

        // A second core started on the same application finds the app, so the install is read back
        // from stored state, not from the first core's memory.
        ChaosCore restarted = new ChaosCore();
        restarted.startup(app);
        assertTrue(restarted.isAppInstalled2(PKG));
        Intent launch = restarted.createLaunchIntent(PKG);
        // The short name .Main is expanded with the package, and the intent is bound to that
        // package.
        assertEquals(PKG + ".Main", launch.getComponent().getClassName());
        assertEquals(PKG, launch.getPackage());

        // Data placed in the app's data directory, so the test can show that clearing the cache
        // deletes it.
        File data = new File(StoragePaths.getPackageDataDir(PKG), "files/a.txt");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), new byte[10]);
        core.clearPackageCache2(PKG);
        assertFalse(data.exists());
        // Clearing data leaves the app installed.
        assertTrue(core.isAppInstalled2(PKG));

        // Even with both extra arguments null, the broadcast carries the app label Demo as the
        // shortcut name.
        assertTrue(core.removeShortcut(PKG, null, null));
        Intent removal = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", removal.getAction());
        assertEquals("Demo", removal.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        core.uninstallPackage2(PKG);
        assertFalse(core.isAppInstalled2(PKG));
        assertTrue(core.getInstalledApps2(0).isEmpty());
        // Uninstall removes the install directory as well as the listing.
        assertFalse(StoragePaths.getPackageInstallDir(PKG).exists());
    }

    @Test
    public void unknownPackageAndBadApkAreRefused() throws Exception {
        // A missing path and a file that is not a zip are both refused with success false, and
        // neither leaves an app behind.
        assertFalse(core.installPlugin2("/no/such.apk", 68).success);
        File notApk = File.createTempFile("bad", ".apk");
        Files.write(notApk.toPath(), "not a zip".getBytes());
        assertFalse(core.installPlugin2(notApk.getPath(), 68).success);
        assertTrue(core.getInstalledApps2(0).isEmpty());
        assertNull(core.getInstalledAppInfo2("org.unknown", 0));
        assertNull(core.createLaunchIntent("org.unknown"));
        // An intent for a package that is not installed gives -1.
        assertEquals(-1, ActivityManagerClient.getInstance().resolveAndStartActivity(new Intent().setClassName("org.unknown", "org.unknown.A")));
    }

    @Test
    public void launchStartsStubSlotWithAppIntentAndReportsOpenedOnMainThread() throws Exception {
        // The services must be up before a launch can be resolved.
        core.bootstrapServices();
        core.installPlugin2(demoApk(), 68);
        Intent launch = core.createLaunchIntent(PKG);
        final List<String> opened = new ArrayList<>();
        // The callback is tied to this launch intent and reports the package once the app's
        // activity opens.
        core.attachUiCallback(launch, new ChaosCore.UiCallback() {
            @Override
            public void onAppOpened(String packageName) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                opened.add(packageName);
            }
        });
        // 0 here means the intent was resolved and the start was issued.
        assertEquals(0, ActivityManagerClient.getInstance().resolveAndStartActivity(launch));

        Intent stub = shadowOf(app).getNextStartedActivity();
        // The system is asked to start the stub slot C0, and the app's own intent travels inside
        // it, where ActivityIntentData reads it back.
        assertEquals(FakeActivity.C0.class.getName(), stub.getComponent().getClassName());
        assertEquals(launch.getComponent(), new ActivityIntentData(stub).intent.getComponent());

        // Creating the stub activity triggers the callback, which runs on the main looper, so idle
        // must run before the list is read.
        Robolectric.buildActivity(FakeActivity.C0.class, stub).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PKG, opened.get(0));
    }

    @Test
    public void accessRecordedThroughEngineShowsInAppHistory() throws Exception {
        // Recording through the core's access history manager writes a row that a separate
        // SmsAccessHistoryManager reads back.
        core.getAccessHistoryManager().addSmsAccessHistory(PKG);
        List<SmsAccessHistory> all = new SmsAccessHistoryManager(app).getAll();
        assertEquals(1, all.size());
        assertEquals(PKG, all.get(0).getPkg());
        assertNotNull(core.getInitCondition());
    }
}
