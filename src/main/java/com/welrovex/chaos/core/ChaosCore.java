/*
 * Holds the engine's per-process state behind a single instance. startup sets the context and
 * resets the rest. bootstrapServices starts or requests the host services once and opens
 * initCondition. apps() builds the app registry lazily from the install folders. load parses each
 * APK into an App with its PackageInfo, display info and manifest intent filters, which resolve
 * uses to answer explicit and implicit lookups. The registry is touched only under the instance
 * lock, while copying and deleting files happen outside it.
 */
package com.welrovex.chaos.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.welrovex.chaos.constants.ChaosConstants;

import com.welrovex.chaos.env.StoragePaths;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.helper.utils.FileUtils;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.host.AccessHistoryService;
import com.welrovex.chaos.host.ActivityManagerService;
import com.welrovex.chaos.host.BinderRegistry;
import com.welrovex.chaos.host.IActivityManager;
import com.welrovex.chaos.host.IDkplatAccessHistoryManager;
import com.welrovex.chaos.host.interfaces.IUiCallback;
import com.welrovex.chaos.parcel.InstalledAppInfo;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.welrovex.chaos.plugin.common.ServiceLocator;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import reflect.android.app.ActivityThread;

/**
 * The engine's entry point, one per process. The app's Application calls startup in
 * attachBaseContext. It keeps the registry of installed apps: each one is its APK copied to
 * virtual/app/&lt;package&gt;/base.apk under the host's data dir, read back from there on the first
 * use after a start, with its data in virtual/data/&lt;package&gt;. The host services (activity
 * manager, access history) run in the host process, found through BinderRegistry.
 */
public class ChaosCore {
    private static final String TAG = "ChaosCore";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Created eagerly; the constructor is package-private, so other code reaches the instance
     * through getInstance.
     */
    private static final ChaosCore INSTANCE = new ChaosCore();

    private Context context;
    /**
     * Null until apps() first runs and again after startup; keyed by package name, in
     * folder-listing order and then install order.
     */
    private Map<String, App> apps;
    private boolean servicesStarted;
    /**
     * Closed until bootstrapServices opens it; startup replaces it with a new, closed one.
     */
    private ConditionVariable initCondition = new ConditionVariable();

    ChaosCore() {
    }

    public static ChaosCore getInstance() {
        return INSTANCE;
    }

    public static Object getActivityThread() {
        return ActivityThread.currentActivityThread.invoke();
    }

    /**
     * Called by the Application right after attachBaseContext's super call, before any provider
     * of this process is created.
     */
    public synchronized void startup(Context base) {
        // Clearing apps and servicesStarted makes the next use read the install folders again and
        // lets the services be started again. Every other method needs context, so startup has to
        // come first.
        context = base;
        apps = null;
        servicesStarted = false;
        initCondition = new ConditionVariable();
    }

    /**
     * Starts the host services in the host process, or asks the host process to; once only.
     */
    public synchronized void bootstrapServices() {
        if (servicesStarted) {
            return;
        }
        // Set before the services start, so the body runs once per startup however many callers
        // there are.
        servicesStarted = true;
        // The host server process is the one whose process name equals the package name; every
        // other process only notifies the locator.
        if (isHostServerProcess()) {
            BinderRegistry.addService(IActivityManager.class, new ActivityManagerService());
            BinderRegistry.addService(IDkplatAccessHistoryManager.class, new AccessHistoryService());
        } else {
            ServiceLocator.notifyStartup();
        }
        // Opening releases every thread blocked on this condition, and later block calls return at
        // once.
        initCondition.open();
    }

    /**
     * Opened once the services are started.
     */
    public ConditionVariable getInitCondition() {
        return initCondition;
    }

    public boolean isHostServerProcess() {
        return getPackageName().equals(ProcessNameHelper.getProcessName());
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public IDkplatAccessHistoryManager getAccessHistoryManager() {
        return ServiceLocator.getService(IDkplatAccessHistoryManager.class);
    }

    /**
     * Puts a binder on the launch intent that the stub slot calls when the app's activity shows;
     * the callback then runs on the main thread.
     */
    public void attachUiCallback(Intent intent, final UiCallback callback) {
        // The IUiCallback call arrives on a binder thread; posting through a handler on the main
        // looper moves the user callback onto the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Bundle bundle = new Bundle();
        BundleHelper.putBinder(bundle, ChaosConstants.KEY_UI_CALLBACK, new IUiCallback.Stub() {
            @Override
            public void onAppOpened(final String packageName) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppOpened(packageName);
                    }
                });
            }
        });
        intent.putExtra(ChaosConstants.EXTRA_CALLBACK_BUNDLE, bundle);
    }

    public synchronized List<InstalledAppInfo> getInstalledApps2(int flags) {
        // The list is new on each call, but its entries are the registry's own InstalledAppInfo
        // objects.
        List<InstalledAppInfo> list = new ArrayList<>();
        for (App app : apps().values()) {
            list.add(app.info);
        }
        return list;
    }

    public synchronized InstalledAppInfo getInstalledAppInfo2(String pkg, int flags) {
        App app = apps().get(pkg);
        return app == null ? null : app.info;
    }

    public synchronized boolean isAppInstalled2(String pkg) {
        return apps().containsKey(pkg);
    }

    /**
     * Copies the APK into the engine's area, reads it and records it; an app already installed is
     * replaced.
     */
    public InstallResult installPlugin2(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        // The source is read first to learn its package name and to reject a file that is not an
        // APK before anything is copied.
        App parsed = apkPath == null ? null : load(new File(apkPath));
        if (parsed == null) {
            result.error = "not a readable APK: " + apkPath;
            Logger.error(TAG, result.error);
            return result;
        }
        String pkg = parsed.info.packageName;
        // Example: an APK of package com.foo is copied to virtual/app/com.foo/base.apk.
        File apk = new File(StoragePaths.getPackageInstallDir(pkg), "base.apk");
        try {
            apk.getParentFile().mkdirs();
            FileUtils.copyFile(new File(apkPath), apk);
            StoragePaths.getPackageDataDir(pkg).mkdirs();
        } catch (Exception e) {
            result.error = e.toString();
            Logger.error(TAG, "install " + pkg + " failed: " + e);
            return result;
        }
        // Read again from the copy so the recorded paths point into the engine's area, not at the
        // source file; only the map update takes the lock.
        App app = load(apk);
        synchronized (this) {
            apps().put(pkg, app);
        }
        result.success = true;
        return result;
    }

    public void uninstallPackage2(String pkg) {
        synchronized (this) {
            // Dropped from the registry first, so lookups stop finding it before its processes are
            // killed and its folders deleted.
            apps().remove(pkg);
        }
        ActivityManagerClient.getInstance().killAppByPkg2(pkg);
        FileUtils.deleteRecursively(StoragePaths.getPackageInstallDir(pkg));
        FileUtils.deleteRecursively(StoragePaths.getPackageDataDir(pkg));
        FileUtils.deleteRecursively(StoragePaths.getPackageExternalDataDir(pkg));
    }

    /**
     * Clears what the app wrote: its data except native libraries, and its external data.
     */
    public void clearPackageCache2(String pkg) {
        FileUtils.deleteExcept(StoragePaths.getPackageDataDir(pkg), "lib");
        FileUtils.deleteRecursively(StoragePaths.getPackageExternalDataDir(pkg));
    }

    /**
     * The launcher activity of an installed app, or null when the app is unknown or has none.
     */
    public Intent createLaunchIntent(String pkg) {
        // Setting the package narrows resolve to this app; one of its filters must accept
        // ACTION_MAIN with CATEGORY_LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ActivityInfo info = resolveActivityInfo(intent);
        if (info == null) {
            return null;
        }
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        return intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Asks the launcher to remove the shortcut to the app's launch intent, named by the provider.
     */
    public boolean removeShortcut(String pkg, Intent extras, ShortcutNameProvider nameProvider) {
        InstalledAppInfo app = getInstalledAppInfo2(pkg, 0);
        Intent launch = createLaunchIntent(pkg);
        if (app == null || launch == null) {
            return false;
        }
        if (extras != null) {
            launch.putExtras(extras);
        }
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // Without a provider, the app's label is used as the shortcut name.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameProvider != null ? nameProvider.provideName(app.appName) : app.appName);
        context.sendBroadcast(shortcut);
        return true;
    }

    public ActivityInfo resolveActivityInfo(Intent intent) {
        return resolve(intent, true);
    }

    public ServiceInfo resolveServiceInfo(Intent intent) {
        return resolve(intent, false);
    }

    /**
     * An explicit component is looked up by name; otherwise the first activity or service of the
     * intent's package (or of any installed app) with a filter taking its action and categories.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T extends ComponentInfo> T resolve(Intent intent, boolean activity) {
        ComponentName component = intent.getComponent();
        String pkg = component != null ? component.getPackageName() : intent.getPackage();
        // An unknown package gives a list holding null, which the loop skips; with no package at
        // all, every installed app is searched in registry order.
        Collection<App> candidates = pkg != null ? Collections.singletonList(apps().get(pkg)) : apps().values();
        for (App app : candidates) {
            ComponentInfo[] infos = app == null ? null : activity ? app.pkg.activities : app.pkg.services;
            for (int i = 0; infos != null && i < infos.length; i++) {
                // An explicit component is matched by class name alone; otherwise the first
                // component whose filters match wins, in manifest order.
                if (component != null ? infos[i].name.equals(component.getClassName()) : matches(app.filters.get(infos[i].name), intent)) {
                    return (T) infos[i];
                }
            }
        }
        return null;
    }

    private static boolean matches(List<IntentFilter> filters, Intent intent) {
        for (int i = 0; filters != null && i < filters.size(); i++) {
            // matchCategories returns null when every category of the intent is in the filter. A
            // filter may therefore list more categories than the intent, and an intent without
            // categories passes this check. Only action and categories are compared, since load
            // keeps no data rules.
            if (filters.get(i).matchAction(intent.getAction()) && filters.get(i).matchCategories(intent.getCategories()) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so the first scan runs once even when several threads call at the same time.
     */
    private synchronized Map<String, App> apps() {
        if (apps == null) {
            apps = new LinkedHashMap<>();
            // Each folder under virtual/app should hold a base.apk; a folder without a readable
            // one is skipped.
            File[] dirs = new File(StoragePaths.getVirtualDir(), "app").listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                App app = load(new File(dirs[i], "base.apk"));
                if (app != null) {
                    apps.put(app.info.packageName, app);
                }
            }
        }
        return apps;
    }

    /**
     * Reads an APK: its package, components and label, and the intent filters of its activities
     * and services from its manifest. Null when it is not a readable APK.
     */
    private App load(File apk) {
        PackageManager pm = context.getPackageManager();
        // Only activities and services are asked for; receivers and providers never become part of
        // an App.
        PackageInfo pkg = apk.isFile() ? pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES) : null;
        if (pkg == null || pkg.applicationInfo == null) {
            return null;
        }
        ApplicationInfo ai = pkg.applicationInfo;
        // With sourceDir pointing at the APK, loadLabel and getResourcesForApplication read this
        // APK's resources; dataDir moves the app's data into the engine's area.
        ai.sourceDir = ai.publicSourceDir = apk.getPath();
        ai.dataDir = StoragePaths.getPackageDataDir(pkg.packageName).getPath();
        App app = new App(pkg, new InstalledAppInfo(pkg.packageName, String.valueOf(ai.loadLabel(pm)), ai));
        try {
            // The binary manifest is read from the APK's assets with an XML pull parser.
            XmlResourceParser parser = pm.getResourcesForApplication(ai).getAssets().openXmlResourceParser("AndroidManifest.xml");
            String name = null;
            IntentFilter filter = null;
            // A single pass: name tracks the component whose tags are being read, and filter the
            // intent-filter that collects actions and categories.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                String value = parser.getAttributeValue(ANDROID_NS, "name");
                if ("activity".equals(tag) || "service".equals(tag)) {
                    name = className(pkg.packageName, value);
                } else if ("activity-alias".equals(tag)) {
                    // An alias's filters are filed under its target activity, so resolve returns
                    // the target.
                    name = className(pkg.packageName, parser.getAttributeValue(ANDROID_NS, "targetActivity"));
                } else if ("receiver".equals(tag) || "provider".equals(tag)) {
                    // Clearing name drops the filters of receivers and providers.
                    name = null;
                } else if ("intent-filter".equals(tag)) {
                    filter = name == null ? null : new IntentFilter();
                    if (filter != null) {
                        if (!app.filters.containsKey(name)) {
                            app.filters.put(name, new ArrayList<IntentFilter>());
                        }
                        app.filters.get(name).add(filter);
                    }
                } else if ("action".equals(tag) && filter != null) {
                    filter.addAction(value);
                } else if ("category".equals(tag) && filter != null) {
                    filter.addCategory(value);
                }
            }
            parser.close();
        } catch (Exception e) {
            Logger.error(TAG, "manifest of " + apk + ": " + e);
        }
        return app;
    }

    /**
     * With package com.foo: ".Main" and "Main" both give com.foo.Main, while "com.bar.Main" is
     * kept as is.
     */
    private static String className(String pkg, String name) {
        return name.startsWith(".") ? pkg + name : name.indexOf('.') < 0 ? pkg + "." + name : name;
    }

    private static class App {
        final PackageInfo pkg;
        final InstalledAppInfo info;
        /**
         * Intent filters keyed by full component class name, filled by load.
         */
        final Map<String, List<IntentFilter>> filters = new HashMap<>();

        App(PackageInfo pkg, InstalledAppInfo info) {
            this.pkg = pkg;
            this.info = info;
        }
    }

    /**
     * success stays false and error holds the reason when an install stops early.
     */
    public static class InstallResult {
        public boolean success;
        public String error;
    }

    public interface UiCallback {
        void onAppOpened(String packageName);
    }

    /**
     * Turns the app's label into the shortcut name that removeShortcut sends.
     */
    public interface ShortcutNameProvider {
        String provideName(String name);
    }
}
