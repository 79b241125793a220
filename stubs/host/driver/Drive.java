/*
 * Host tool, not a test: starts the app in Robolectric, its host here, as Android does, and drives it as a
 * user would. It does the host's part and no more: it starts the server stand-in and points the
 * app at it (zebra.server), lets Robolectric create the manifest's Application, launches the MAIN/LAUNCHER
 * activity, runs the main looper, starts the activities the app asks for and does the user's steps. After the
 * start and after each step it prints the screen (activity, and each visible view with id name, type and
 * text) and writes target/screens/NN-Activity.png.
 *
 *   mvn -q -B test -Dtest=Drive -Dsteps="wait:2000;swipe:viewpager=left"
 *
 * It plays the device too: external storage mounted, data and external storage with room, the APKs of
 * -Dapps=a.apk,b.apk installed and the files of -Dfiles=x.apk,y.jpg on its storage (APKs in Download, images in
 * DCIM/Camera) and in its media store, all before the app starts; the system's uninstall screen and installer
 * act on answer:ok.
 *
 * Steps, separated by ';' (ID is a view's id name, as in R.id.ID, or else the text the view shows):
 *   click:ID  longclick:ID  type:ID=text  back  wait:MS  pick:ID=ROW (or pick:ROW, the first list)
 *   swipe:ID=left|right  answer:cancel|ok|allow|deny|/path/of/file|scheme:uri (answers an activity outside the app)
 */
package driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Drive {
    static StubServer server;

    /** Runs before Robolectric creates the Application, so the app sees the setting from its start. */
    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("zebra.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An activity of the app in the task, with the request that started it (-1: not for a result). */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        IntentForResult request;
        boolean stopped;
    }

    final Deque<Entry> task = new ArrayDeque<>();
    /** An activity outside the app that the app started, shown until the user answers it or goes back. */
    IntentForResult outside;
    Application app;
    File screens = new File("target/screens");
    /** /sdcard as the driver linked it to the device's external storage for this run, or null. */
    Path sdcard;
    int shown, toasts;

    @Test
    public void drive() throws Exception {
        app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        for (File f : screens.listFiles()) f.delete();
        System.out.println("server stand-in " + server.baseUrl() + ", application " + app.getClass().getName());
        prepareDevice();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("\n== 00 start");
        start(new IntentForResult(launch, -1));
        settle();
        show();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.printf("%n== %02d %s%n", ++shown, step.trim());
            if (task.isEmpty() && outside == null) throw new AssertionError("the app has closed");
            act(step.trim());
            settle();
            show();
        }
    }

    void act(String step) throws Exception {
        int c = step.indexOf(':');
        String verb = c < 0 ? step : step.substring(0, c), arg = c < 0 ? "" : step.substring(c + 1);
        int e = arg.indexOf('=');
        String id = e < 0 ? arg : arg.substring(0, e), value = e < 0 ? "" : arg.substring(e + 1);
        if (outside != null && !verb.matches("answer|back|wait"))
            throw new AssertionError("an activity outside the app is open: answer it or go back");
        switch (verb) {
            case "click": click(view(id), false); break;
            case "longclick": click(view(id), true); break;
            case "type": {
                View v = view(id);
                if (!(v instanceof EditText)) throw new AssertionError(id + " is no text field");
                v.requestFocus();
                ((EditText) v).setText(value);
                break;
            }
            case "back": back(); break;
            case "wait": pass(Long.parseLong(arg)); break;
            case "pick": pick(e < 0 ? null : view(id), Integer.parseInt(e < 0 ? arg : value)); break;
            case "swipe": swipe(view(id), value.equals("right")); break;
            case "answer": answer(arg); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    // ---- the host's part: the device, the main looper, the task and what the app asks Android to start ----

    /**
     * The device as a phone is before the app starts: external storage mounted, data and external storage
     * with room, the apps of -Dapps installed, the files of -Dfiles on its storage and in its media store.
     */
    void prepareDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        for (File dir : new File[] {Environment.getDataDirectory(), storage})
            ShadowStatFs.registerStats(dir, 8 << 20, 4 << 20, 4 << 20); // 32 GB of 4 KB blocks, half free
        linkSdcard(storage);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String path : option("apps")) {
            PackageInfo info = readApk(new File(path));
            if (info == null) throw new AssertionError(path + " is no APK the package manager can read");
            install(info);
            System.out.println("on the device: " + info.packageName + " (" + path + ")");
        }
        for (String path : option("files")) {
            File file = new File(path);
            String kind = Media.type(file);
            File dir = kind.startsWith("image/") ? new File(storage, "DCIM/Camera")
                    : kind.equals(APK) ? new File(storage, "Download") : storage;
            dir.mkdirs();
            File copy = new File(dir, file.getName());
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Media.files.add(copy.getPath());
            System.out.println("on the device's storage: " + copy);
        }
    }

    /** The app names the external storage /sdcard, as Android does: on this machine that path links to it for the run. */
    void linkSdcard(File storage) {
        Path path = Paths.get("/sdcard");
        if (Files.exists(path, LinkOption.NOFOLLOW_LINKS) && !Files.isSymbolicLink(path)) {
            System.out.println("/sdcard is a folder on this machine: the app's /sdcard paths read it, not the device's storage");
            return;
        }
        try {
            Files.deleteIfExists(path);
            sdcard = Files.createSymbolicLink(path, storage.getAbsoluteFile().toPath());
        } catch (IOException | SecurityException | UnsupportedOperationException e) {
            System.out.println("/sdcard can't link to the device's storage (" + e + "): the app's /sdcard paths find nothing");
        }
    }

    @After
    public void unlinkSdcard() throws IOException {
        if (sdcard != null && Files.isSymbolicLink(sdcard)) Files.delete(sdcard);
    }

    static List<String> option(String name) {
        List<String> out = new ArrayList<>();
        for (String s : System.getProperty(name, "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static final String APK = "application/vnd.android.package-archive";

    /** The APK as Android's package manager reads it, the file its sourceDir; null when it can't. */
    PackageInfo readApk(File apk) {
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        if (info == null || info.applicationInfo == null) return null;
        // The package stays at the path it was read from, so the app sees that path as its
        // sourceDir in this stub, unlike Android, which copies an installed APK into its own app
        // directory.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        return info;
    }

    /** Installs (or replaces) the package; its Resources are read from its APK, as on Android. True when it was there. */
    boolean install(PackageInfo info) throws Exception {
        PackageManager pm = app.getPackageManager();
        boolean was = installed(info.packageName);
        if (was) shadowOf(pm).removePackage(info.packageName);
        Resources res = pm.getResourcesForApplication(info.applicationInfo); // not installed: read from sourceDir
        shadowOf(pm).installPackage(info);
        ShadowPackageManager.resources.put(info.packageName, res);
        return was;
    }

    boolean installed(String pkg) {
        try {
            app.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The system tells the manifest's receivers that take it, and those the app registered, that a package changed. */
    void packageChanged(String action, String pkg) throws Exception {
        System.out.println("the system sends " + action + " package:" + pkg);
        Intent intent = new Intent(action, Uri.fromParts("package", pkg, null));
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent, 0))
            ((BroadcastReceiver) Class.forName(ri.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        app.sendBroadcast(intent);
    }

    /**
     * What the system's own screens do on the user's ok: the uninstall screen removes the package, the
     * installer installs an APK it can read (added, or replaced when the package was there).
     */
    void systemScreen(Intent intent) throws Exception {
        String action = intent.getAction();
        if ((Intent.ACTION_DELETE.equals(action) || Intent.ACTION_UNINSTALL_PACKAGE.equals(action))
                && intent.getData() != null && installed(intent.getData().getSchemeSpecificPart())) {
            String pkg = intent.getData().getSchemeSpecificPart();
            shadowOf(app.getPackageManager()).removePackage(pkg);
            // Only the action and a package uri are sent here, unlike Android, whose
            // ACTION_PACKAGE_REMOVED also carries EXTRA_UID.
            packageChanged(Intent.ACTION_PACKAGE_REMOVED, pkg);
        } else if ((Intent.ACTION_VIEW.equals(action) || Intent.ACTION_INSTALL_PACKAGE.equals(action))
                && APK.equals(intent.getType()) && intent.getData() != null) {
            PackageInfo info = readApk(new File(intent.getData().getPath()));
            if (info == null) System.out.println("the installer can't read " + intent.getData() + ": nothing installed");
            else packageChanged(install(info) ? Intent.ACTION_PACKAGE_REPLACED : Intent.ACTION_PACKAGE_ADDED, info.packageName);
        }
    }

    /** Runs the main looper until the app is quiet (background work posting back included), following starts and finishes. */
    void settle() throws InterruptedException {
        long begin = System.currentTimeMillis(), quiet = begin;
        while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() - begin < 15000) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (busy | follow()) quiet = System.currentTimeMillis();
            else Thread.sleep(20);
        }
    }

    /** Lets time pass on the clock the app sees and in real time, in 100 ms slices. */
    void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            follow();
            Thread.sleep(Math.min(100, ms - t));
        }
    }

    /** Starts what the app asked for and closes what it finished; true when anything changed. */
    boolean follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, r);
        shadowOf(app).clearNextStartedActivities();
        for (IntentForResult r : started) start(r);
        boolean changed = !started.isEmpty();
        for (Entry e : new ArrayList<>(task)) {
            if (e.activity.isFinishing()) {
                close(e);
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    Class<? extends Activity> appActivity(Intent intent) {
        String name = null;
        if (intent.getComponent() != null) {
            if (intent.getComponent().getPackageName().equals(app.getPackageName())) name = intent.getComponent().getClassName();
        } else {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo.packageName.equals(app.getPackageName())) name = ri.activityInfo.name;
        }
        try {
            return name == null ? null : (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app starts " + name + ", a class it does not have");
        }
    }

    void start(IntentForResult r) {
        Entry top = task.peekLast();
        Class<? extends Activity> cls = appActivity(r.intent);
        if (cls == null) {
            System.out.println("the app starts an activity outside it: " + Uri.decode(r.intent.toUri(0)));
            outside = r;
            if (top != null) top.controller.pause().stop();
            if (top != null) top.stopped = true;
            return;
        }
        System.out.println("the app starts " + cls.getName());
        List<Entry> cleared = new ArrayList<>();
        int flags = r.intent.getFlags();
        // Only CLEAR_TASK together with NEW_TASK, and CLEAR_TOP, are honoured here, and a new
        // instance is always created in the same task, unlike Android, which also applies the
        // manifest's launch modes and flags such as SINGLE_TOP and REORDER_TO_FRONT, and may start
        // a NEW_TASK activity in another task.
        for (Entry e : task) {
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                    || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && (!cleared.isEmpty() || e.activity.getClass() == cls))
                cleared.add(e);
        }
        if (top != null && !top.stopped) top.controller.pause();
        Entry e = new Entry();
        e.request = r;
        e.controller = Robolectric.buildActivity(cls, r.intent).setup();
        e.activity = e.controller.get();
        task.removeAll(cleared);
        task.add(e);
        if (top != null && !top.stopped) top.controller.stop();
        if (top != null) top.stopped = true;
        for (Entry x : cleared) x.controller.destroy();
    }

    /** A finished activity leaves the task; the one below comes back and gets the result it asked for. */
    void close(Entry e) {
        boolean wasTop = e == task.peekLast();
        task.remove(e);
        if (wasTop) {
            e.controller.pause();
            Entry below = task.peekLast();
            if (below != null) {
                comeBack(below, e.request, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent());
            }
        }
        if (!e.stopped) e.controller.stop();
        e.controller.destroy();
    }

    void comeBack(Entry below, IntentForResult request, int code, Intent data) {
        if (below.stopped) below.controller.restart();
        below.stopped = false;
        // The result goes to whichever activity lies below the finished one in this stub, unlike
        // Android, which returns it to the activity that asked for it and drops it when that
        // activity is gone.
        if (request.requestCode >= 0) shadowOf(below.activity).receiveResult(request.intent, code, data);
        below.controller.resume().topActivityResumed(true);
    }

    /**
     * The user's answer in the activity outside the app: cancel, ok, a picked file or uri, or allow/deny for a
     * permission request or a settings screen (Android grants or denies what it asks, or all the manifest asks).
     */
    void answer(String a) throws Exception {
        if (outside == null) throw new AssertionError("no activity outside the app waits for an answer");
        IntentForResult r = outside;
        Intent data = null;
        if (a.equals("ok")) systemScreen(r.intent);
        if (a.startsWith("/")) data = new Intent().setData(Media.add(a));
        else if (a.contains(":")) data = new Intent().setData(Uri.parse(a));
        else if (a.matches("allow|deny")) {
            String[] asked = r.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            if (asked == null)
                asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (a.equals("allow")) shadowOf(app).grantPermissions(asked);
            else shadowOf(app).denyPermissions(asked);
            int[] results = new int[asked.length];
            Arrays.fill(results, a.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        }
        outside = null;
        comeBack(task.peekLast(), r, a.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /**
     * Android's media store, as far as the app and the user's answers need it: it lists the files on the
     * device's storage (its images under images/), a picked file is handed back as its content uri, and the
     * app reads its path (_data), name, size and type through it.
     */
    public static class Media extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        static Uri add(String path) {
            files.add(path);
            // Each call adds a new row, so the same path picked twice gets two ids in this stub,
            // unlike Android's media store, which keeps one row per file.
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.size());
        }

        static File file(Uri uri) {
            // The id is the file's 1-based place in files, so an id past the end throws
            // IndexOutOfBoundsException in this stub, unlike Android's media store, whose query
            // for an unknown id returns an empty cursor and whose openFile throws
            // FileNotFoundException.
            return new File(files.get((int) ContentUris.parseId(uri) - 1));
        }

        static String type(File f) {
            String type = f.getName().endsWith(".apk") ? APK : URLConnection.guessContentTypeFromName(f.getName());
            return type != null ? type : "application/octet-stream";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            String[] cols = projection != null ? projection : new String[] {"_data", "_display_name", "_size", "mime_type"};
            MatrixCursor cursor = new MatrixCursor(cols);
            for (String path : uri.getLastPathSegment().matches("\\d+") ? List.of(file(uri).getPath()) : files) {
                File f = new File(path);
                if (uri.getPathSegments().contains("images") && !type(f).startsWith("image/")) continue;
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++)
                    row[i] = cols[i].equals("_data") ? f.getPath() : cols[i].equals("_display_name") ? f.getName()
                            : cols[i].equals("_size") ? f.length() : cols[i].equals("mime_type") ? type(f) : null;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The mode is ignored and the file is always opened read-only in this stub, unlike
            // Android's media store, which opens it for writing when the mode asks for "w" or
            // "rw".
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every uri gets a null type in this stub, unlike Android's media store, which returns the
         * MIME type of the item a single-item uri names.
         */
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert, delete and update change nothing and report nothing done in this stub, unlike
         * Android's media store, which adds, removes and changes rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---- the user's part ----

    /** The windows the user sees: the top activity's, then dialogs and popups over it. */
    List<View> windows() {
        List<View> out = new ArrayList<>();
        if (task.isEmpty() || outside != null) return out;
        View decor = task.peekLast().activity.getWindow().getDecorView();
        out.add(decor);
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = all.indexOf(decor) + 1; i > 0 && i < all.size(); i++)
            if (all.get(i).isShown()) out.add(all.get(i));
        return out;
    }

    static boolean seen(View v) {
        return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect());
    }

    /** The view with that id name, topmost window first; without such an id name, the view showing that text. */
    View view(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        int want = id;
        Predicate<View> match = id != 0 ? v -> v.getId() == want
                : v -> v instanceof TextView && name.contentEquals(((TextView) v).getText());
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = find(w.get(i), match);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + name + " on the screen");
    }

    static View find(View v, Predicate<View> match) {
        if (!seen(v)) return null;
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), match);
            if (f != null) return f;
        }
        return null;
    }

    /** A tap on a view that takes no taps goes to the one around it that does. */
    static void click(View v, boolean longClick) {
        while (!(longClick ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isEnabled()) System.out.println("(the view is disabled: nothing happens)");
        else if (longClick) v.performLongClick();
        else v.performClick();
    }

    /** The deepest clickable view under a point of the screen, as a tap finds it. */
    static View under(View v, int x, int y) {
        Rect r = new Rect();
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (seen(c) && c.getGlobalVisibleRect(r) && r.contains(x, y) && under(c, x, y) != null) return under(c, x, y);
        }
        return v.isClickable() ? v : null;
    }

    void pick(View list, int row) throws InterruptedException {
        for (View w : windows()) list = list != null ? list : firstList(w);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            if (rv.findViewHolderForAdapterPosition(row) == null) {
                rv.scrollToPosition(row); // the user scrolls the row into sight
                settle();
            }
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row);
            if (h == null) throw new AssertionError("the list has no row " + row);
            Rect r = new Rect();
            h.itemView.getGlobalVisibleRect(r);
            View tapped = under(h.itemView, r.centerX(), r.centerY());
            click(tapped != null ? tapped : h.itemView, false);
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (row < av.getFirstVisiblePosition() || row > av.getLastVisiblePosition()) {
                av.setSelection(row); // the user scrolls the row into sight
                settle();
            }
            View child = av.getChildAt(row - av.getFirstVisiblePosition());
            if (child == null) throw new AssertionError("the list has no row " + row);
            av.performItemClick(child, row, av.getItemIdAtPosition(row));
        } else if (list instanceof ViewGroup && row < ((ViewGroup) list).getChildCount()) {
            View child = ((ViewGroup) list).getChildAt(row);
            Rect r = new Rect();
            child.getGlobalVisibleRect(r);
            View tapped = under(child, r.centerX(), r.centerY());
            click(tapped != null ? tapped : child, false);
        } else {
            throw new AssertionError("no list with a row " + row + " on the screen");
        }
    }

    static View firstList(View v) {
        if (!seen(v)) return null;
        if (v instanceof RecyclerView || v instanceof AdapterView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = firstList(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** A finger drags across the view (left: to the next page), then the page settles. */
    void swipe(View v, boolean right) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * (right ? 0.2f : 0.8f);
        float to = at[0] + v.getWidth() * (right ? 0.8f : 0.2f);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            float x = from + (to - from) * i / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        pass(700);
    }

    /** The back key goes to the topmost window that takes keys (a focusable popup, a dialog, the activity). */
    void back() throws Exception {
        if (outside != null) {
            answer("cancel");
            return;
        }
        List<View> w = windows();
        View target = w.get(0);
        for (int i = w.size() - 1; i > 0; i--) {
            ViewGroup.LayoutParams lp = w.get(i).getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                target = w.get(i);
                break;
            }
        }
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- what the user sees ----

    void show() throws Exception {
        if (outside != null) {
            System.out.println("outside the app: " + Uri.decode(outside.intent.toUri(0)) + " (answer:... or back)");
        } else if (task.isEmpty()) {
            System.out.println("(the app has closed)");
        } else {
            Activity a = task.peekLast().activity;
            List<View> w = windows();
            Bitmap shot = draw(w);
            System.out.println(a.getClass().getName());
            for (View v : w) list(v, 1);
            if (shot != null) {
                File f = new File(screens, String.format("%02d", shown) + "-" + a.getClass().getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen: " + f.getPath());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("toast: " + (text != null || t.getView() == null ? text : texts(t.getView())));
        }
    }

    /**
     * Draws the windows into one picture as the window manager places them: by gravity and offset, with
     * their alpha and dim (drawing also lets running scrolls reach their place).
     */
    static Bitmap draw(List<View> windows) {
        View decor = windows.get(0);
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return null;
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        Rect screen = new Rect(0, 0, b.getWidth(), b.getHeight()), at = new Rect();
        for (View w : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb(lp.dimAmount, 0, 0, 0));
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, at);
            c.saveLayerAlpha(null, (int) (255 * lp.alpha));
            c.translate(at.left, at.top);
            w.draw(c);
            c.restore();
        }
        return b;
    }

    void list(View v, int depth) {
        if (!seen(v)) return;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) s.append("  ");
        if (v.getParent() instanceof RecyclerView) s.append('#').append(((RecyclerView) v.getParent()).getChildAdapterPosition(v)).append(' ');
        if (v.getParent() instanceof AdapterView) s.append('#').append(((AdapterView<?>) v.getParent()).getPositionForView(v)).append(' ');
        if (v.getId() != View.NO_ID) {
            try {
                String pkg = app.getResources().getResourcePackageName(v.getId());
                s.append(pkg.equals("android") ? "android:" : "").append(app.getResources().getResourceEntryName(v.getId())).append(' ');
            } catch (RuntimeException e) {
                // an id the code made, no resource name
            }
        }
        s.append(v.getClass().getSimpleName());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) s.append(" \"").append(t.getText()).append('"');
            else if (t.getHint() != null) s.append(" hint \"").append(t.getHint()).append('"');
        }
        if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (!v.isEnabled()) s.append(" (disabled)");
        System.out.println(s);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) list(((ViewGroup) v).getChildAt(i), depth + 1);
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        return s.toString().trim();
    }
}
