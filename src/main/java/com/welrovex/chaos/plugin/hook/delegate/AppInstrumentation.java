/*
 * Installs one Instrumentation object into the process's ActivityThread and forwards the
 * Instrumentation methods it overrides to a chosen delegate, adding plugin setup around activity
 * creation and resume. getDefault builds the single instance from whatever ActivityThread
 * currently holds, and hook() refreshes the saved original and writes this instance into that
 * field. If other code later overwrites the field, ensureInstrumentation, which runs after each
 * overridden activity lifecycle callback and around application creation, points any field of the
 * newcomer that holds this instance back at the original, keeps the newcomer as
 * replaceOrigInstrumentation, and reinstalls this instance. getInstrumentation then chooses
 * between the newcomer and the original with a stack-trace check, so a call that the newcomer
 * passes back to this object goes to the original instead of looping. Each forward falls back to
 * the superclass when no delegate is known.
 */
package com.welrovex.chaos.plugin.hook.delegate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.TestLooperManager;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.helper.compat.ActivityFixer;
import com.welrovex.chaos.helper.compat.ActivityPatcher;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.ReflectionHelper;
import com.welrovex.chaos.host.interfaces.IUiCallback;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.welrovex.chaos.plugin.common.ActivityRecord;
import com.welrovex.chaos.plugin.hook.android.activity.HCallbackStub;
import com.welrovex.chaos.plugin.hook.base.Hook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

import reflect.android.app.ActivityThread;

public final class AppInstrumentation extends Instrumentation implements Hook {

    /**
     * Tells whether the current call is a re-entry: it returns true when an Instrumentation method
     * of this class appears twice on the stack. Frames are read innermost first. Only frames of
     * this class whose method name is in origInstrumentMethodSet count, so helpers such as
     * getInstrumentation are skipped. Example: ours.callActivityOnPause calls the newcomer, which
     * calls ours.callActivityOnPause again. The inner frame sets beforeMethod to
     * "callActivityOnPause" with count 1. The outer frame raises the count to 2 and matches, so
     * the result is true.
     */
    private boolean checkInstrumentMethodIsOrig() {
        boolean flag=false;
        StackTraceElement[] stackTraceElements=Thread.currentThread().getStackTrace();
        String beforeMethod=null;
        int origTimes=0;
        for(StackTraceElement stackTraceElement:stackTraceElements){
            if(stackTraceElement.getClassName().equals(this.getClass().getName())){
                String methodName=stackTraceElement.getMethodName();
                // With the set filled, frames of this class whose names are not Instrumentation
                // method names are skipped, for example checkInstrumentMethodIsOrig and
                // getInstrumentation. A null set would let every frame of this class count.
                if(origInstrumentMethodSet!=null && !origInstrumentMethodSet.contains(methodName)){
                    continue;
                }

                // beforeMethod is set once, to the innermost counted frame, and is never
                // reassigned afterwards. Only a later frame carrying that same name can make the
                // result true.
                if(beforeMethod==null){
                    beforeMethod=methodName;
                }

                origTimes++;
                if(origTimes>=2) {
                    if (beforeMethod.equals(methodName)) {
                        //如果原方法调用了两次，说明是原方法调用了去替换对象的实例的对应方法
                        flag=true;
                        break;
                    }else{
                        // A different method name resets the count to 1 but keeps beforeMethod.
                        // Example: inner callActivityOnStart, then outer callActivityOnCreate,
                        // gives count 2 with no match, so the count goes back to 1 and the scan
                        // continues.
                        origTimes=1;
                    }
                }
            }

        }

        return flag;
    }

    /**
     * Names of every method Instrumentation declares itself. It is the filter that decides which
     * stack frames of this class count as forwarded Instrumentation calls. It is filled once by
     * the constructor.
     */
    private HashSet<String> origInstrumentMethodSet;
    /**
     * Adds each declared method name of Instrumentation to the set, so overloads collapse into one
     * name. Any exception is swallowed, which leaves the set partly filled or empty. With an empty
     * set no frame is counted and the re-entry check never returns true.
     */
    private void getOrigInstrumentMethod() {
        try {
            Method[] methodArray=Instrumentation.class.getDeclaredMethods();
            if(methodArray!=null) {
                for (Method method : methodArray) {
                    origInstrumentMethodSet.add(method.getName());
                }
            }
        } catch (Exception ei) {
        }
    }

    private static final String TAG = AppInstrumentation.class.getSimpleName();
    /**
     * The process-wide instance handed out by getDefault.
     */
    private static AppInstrumentation gDefault;

    /**
     * The Instrumentation found in ActivityThread's field in place of this object. Only
     * ensureInstrumentation assigns it. While it is null, every forward goes to
     * origInstrumentation.
     */
    protected Instrumentation replaceOrigInstrumentation;
    /**
     * The Instrumentation that held ActivityThread's field before this object was installed. It is
     * the target for re-entrant calls and the value written back into a newcomer's field that
     * referenced this object.
     */
    protected Instrumentation origInstrumentation;

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null, so
     * concurrent first callers end up with the same object.
     */
    public static AppInstrumentation getDefault() {
        if (gDefault == null) {
            synchronized (AppInstrumentation.class) {
                if (gDefault == null) {
                    gDefault = create();
                }
            }
        }
        return gDefault;
    }

    /**
     * If the field already holds an AppInstrumentation, that object is reused, so this class never
     * wraps itself. Otherwise the current value, which may be null, becomes the original.
     */
    private static AppInstrumentation create() {
        Instrumentation origin = ActivityThread.mInstrumentation.getValue(ChaosCore.getActivityThread());
        if (origin instanceof AppInstrumentation) {
            return (AppInstrumentation) origin;
        }
        return new AppInstrumentation(origin);
    }

    /**
     * Picks the delegate for one call. It is the newcomer when one is recorded and the call is not
     * a re-entry, and the original otherwise. A null result sends the caller to the superclass
     * implementation.
     */
    private Instrumentation getInstrumentation(){
        if(replaceOrigInstrumentation!=null && !checkInstrumentMethodIsOrig()){
            return replaceOrigInstrumentation;
        }else{
            return origInstrumentation;
        }
    }

    /**
     * The set has to exist before getOrigInstrumentMethod adds to it, so these two steps stay in
     * this order.
     */
    private AppInstrumentation(Instrumentation instrumentation) {
        origInstrumentation=instrumentation;
        origInstrumentMethodSet = new HashSet<>();
        getOrigInstrumentMethod();
    }

    @Override
    public void hook() {
        // Refreshes origInstrumentation from the field at install time, so whatever was installed
        // after construction becomes the original. A null field keeps the value captured by the
        // constructor.
        Instrumentation origIns= ActivityThread.mInstrumentation.getValue(ChaosCore.getActivityThread());
        if(origIns!=null){
            origInstrumentation=origIns;
        }
        ActivityThread.mInstrumentation.setValue(ChaosCore.getActivityThread(), this);
    }

    /**
     * Reports failure whenever ActivityThread's field holds anything that is not an
     * AppInstrumentation, including null. Any AppInstrumentation counts as success, not only this
     * instance.
     */
    @Override
    public boolean isHookFailed() {
        return !(ActivityThread.mInstrumentation.getValue(ChaosCore.getActivityThread()) instanceof AppInstrumentation);
    }

    /**
     * Nothing to register here: interception comes from overriding Instrumentation methods on the
     * installed object.
     */
    @Override
    public void registerHookMethods() {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // Forwards to the delegate and then reclaims ActivityThread's field, as every activity
        // lifecycle forward in this class does.
        Instrumentation instru=getInstrumentation();
        if(instru!=null){
            instru.callActivityOnPostCreate(activity,icicle,persistentState);
        }else {
            super.callActivityOnPostCreate(activity, icicle, persistentState);
        }
        ensureInstrumentation();
    }

    /**
     * Prepares one activity before its onCreate. The steps are: prepare the saved bundle, link the
     * activity to its ActivityRecord, run the fixer and patcher, apply the record's theme and
     * orientation, and finally forward. Theme and orientation are set first so that the activity's
     * own onCreate, which may call setContentView, already sees them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle,
                                     PersistableBundle persistentState) {
        try {
            // BundleHelper.prepareBundle runs before the delegate so the saved state is ready when
            // onCreate reads it.
            if (icicle != null) {
                BundleHelper.prepareBundle(icicle);
            }

            // The activity's token is read from Activity.mToken by reflection and used as the key
            // for its ActivityRecord. A found record gets the live activity stored in it.
            IBinder token = reflect.android.app.Activity.mToken.getValue(activity);
            ActivityRecord component = ActivityManagerClient.getInstance().getActivityRecord(token);
            if (component != null && component instanceof ActivityRecord) {
                component.activity = activity;
            }
            // Fixer and patcher failures are printed and dropped, so one failing helper does not
            // stop the activity from being created.
            try {
                ActivityFixer.fix(activity);
            }catch (Exception ei){
                ei.printStackTrace();
            }

            try {
                ActivityPatcher.patch(activity);
            }catch (Exception ei){
                ei.printStackTrace();
            }

            ActivityInfo ai=null;
            if(component!=null){
                ai=component.info;
            }

            if (ai != null) {
                try {
                    // A theme of 0 means the ActivityInfo names no theme, so the activity keeps
                    // the theme it already has.
                    if (ai.theme != 0) {
                        activity.setTheme(ai.theme);
                    }

                    // The record's orientation is applied only when the activity has not requested
                    // one itself. Example: the record says SCREEN_ORIENTATION_PORTRAIT while the
                    // activity still reports SCREEN_ORIENTATION_UNSPECIFIED, so portrait is
                    // requested. If the activity already asked for landscape, it keeps landscape.
                    if (ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            if (ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                                activity.setRequestedOrientation(ai.screenOrientation);
                            }
                        }
                    }
                }catch (Exception ei){
                    ei.printStackTrace();
                }
            }

            Instrumentation instrumentation=getInstrumentation();
            if(instrumentation!=null){
                instrumentation.callActivityOnCreate(activity,icicle,persistentState);
            }else {
                super.callActivityOnCreate(activity, icicle, persistentState);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // After each create, on API 10 and up, the calling thread's StrictMode policy is
            // replaced with permit-all. This overrides whatever policy the activity set during
            // onCreate.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
            }
            ensureInstrumentation();
        }

    }

    /**
     * Same preparation as the PersistableBundle overload. Here ensureInstrumentation also runs
     * before the work, so a newcomer installed since the last callback is captured before a
     * delegate is chosen. The elapsed milliseconds are logged.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle bundle) {

        long start=System.currentTimeMillis();
        Logger.error("优化","callActivityOnCreate run here "+activity.getClass());

        ensureInstrumentation();
        if (bundle != null) {
            BundleHelper.prepareBundle(bundle);
        }

        IBinder token = reflect.android.app.Activity.mToken.getValue(activity);
        ActivityRecord component = ActivityManagerClient.getInstance().getActivityRecord(token);
        if (component != null && component instanceof ActivityRecord) {
            component.activity = activity;
        }
        try {
            ActivityFixer.fix(activity);
        }catch (Exception ei){
            ei.printStackTrace();
        }

        try {
            ActivityPatcher.patch(activity);
        }catch (Exception ei){
            ei.printStackTrace();
        }

        ActivityInfo ai=null;
        if(component!=null){
            ai=component.info;
        }

        if (ai != null) {
            try {
                if (ai.theme != 0) {
                    activity.setTheme(ai.theme);
                }

                if (ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        if (ai.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            activity.setRequestedOrientation(ai.screenOrientation);
                        }
                    }
                }
            }catch (Exception ei){
                ei.printStackTrace();
            }
        }

        // Only the forward sits inside this try. A failure in prepareBundle or the record lookup
        // above propagates without the StrictMode reset.
        try {
            Instrumentation instrumentation=getInstrumentation();
            if(instrumentation!=null){
                instrumentation.callActivityOnCreate(activity,bundle);
            }else {
                super.callActivityOnCreate(activity, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
            }
            ensureInstrumentation();
            // Logs the whole create time in milliseconds, measured from the start of this method.
            Logger.error("优化","callActivityOnCreate 耗时 "+(System.currentTimeMillis()-start));
        }

    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        // Unlike creation, a failure while destroying is printed and not rethrown, so
        // ActivityThread carries on as if the destroy succeeded.
        try {
            Logger.error("测试","activity = "+activity.getClass().getName());
            Instrumentation instrumentation=getInstrumentation();
            if(instrumentation!=null){
                instrumentation.callActivityOnDestroy(activity);
            }else {
                super.callActivityOnDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ensureInstrumentation();
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        // Plain lifecycle forward: the delegate or the superclass, then ensureInstrumentation to
        // take the field back if it was replaced meanwhile.
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnNewIntent(activity,intent);
        }else {
            super.callActivityOnNewIntent(activity, intent);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnPause(activity);
        }else {
            super.callActivityOnPause(activity);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnPostCreate(activity,icicle);
        }else {
            super.callActivityOnPostCreate(activity, icicle);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnRestart(activity);
        }else {
            super.callActivityOnRestart(activity);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnRestoreInstanceState(activity,savedInstanceState);
        }else {
            super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        // The ActivityManagerClient is told about the resume before the activity's own onResume
        // runs through the delegate.
        try {
            ActivityManagerClient.getInstance().onActivityResumed2(activity);
            Instrumentation instrumentation=getInstrumentation();
            if(instrumentation!=null){
                instrumentation.callActivityOnResume(activity);
            }else {
                super.callActivityOnResume(activity);
            }
        } finally {
            // If the launching intent carries a callback bundle with a UI callback binder, the
            // remote side is told the plugin package was opened. This repeats on every resume of
            // an activity whose intent still carries that bundle.
            Intent intent = activity.getIntent();
            Logger.error(TAG, "onResume intent=" + intent);
            if (intent != null) {
                try {
                    Bundle bundle = intent.getBundleExtra(ChaosConstants.EXTRA_CALLBACK_BUNDLE);
                    Logger.error(TAG, "onResume bundle=" + bundle);
                    if (bundle != null) {
                        IBinder binder = BundleHelper.getBinder(bundle, ChaosConstants.KEY_UI_CALLBACK);
                        if (binder != null) {
                            IUiCallback cb = IUiCallback.Stub.asInterface(binder);
                            if (cb != null) {
                                // A RemoteException from the callback is printed here. Any other
                                // failure while reading the bundle is caught by the outer catch,
                                // so resume never fails because of the callback.
                                try {
                                    cb.onAppOpened(PluginServiceImpl.getInstance().pluginPkgName);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ensureInstrumentation();
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnSaveInstanceState(activity,outState);
        }else {
            super.callActivityOnSaveInstanceState(activity, outState);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnStart(activity);
        }else {
            super.callActivityOnStart(activity);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnStop(activity);
        }else {
            super.callActivityOnStop(activity);
        }
        ensureInstrumentation();
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.callActivityOnUserLeaving(activity);
        }else {
            super.callActivityOnUserLeaving(activity);
        }
        ensureInstrumentation();
    }

    @Override
    public void endPerformanceSnapshot() {
        // The non-lifecycle forwards from here on only delegate or fall back to the superclass.
        // They do not call ensureInstrumentation.
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.endPerformanceSnapshot();
        }else{
            super.endPerformanceSnapshot();
        }
    }

    @Override
    public Bundle getAllocCounts() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getAllocCounts();
        }else{
            return super.getAllocCounts();
        }
    }

    @Override
    public Bundle getBinderCounts() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getBinderCounts();
        }else{
            return super.getBinderCounts();
        }
    }

    @Override
    public ComponentName getComponentName() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getComponentName();
        }else{
            return super.getComponentName();
        }
    }

    @Override
    public Context getContext() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getContext();
        }else{
            return super.getContext();
        }
    }

    @Override
    public Context getTargetContext() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getTargetContext();
        }else{
            return super.getTargetContext();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public UiAutomation getUiAutomation() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getUiAutomation();
        }else{
            return super.getUiAutomation();
        }
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.invokeContextMenuAction(targetActivity,id,flag);
        }else{
            return super.invokeContextMenuAction(targetActivity, id, flag);
        }
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.invokeMenuActionSync(targetActivity,id,flag);
        }else{
            return super.invokeMenuActionSync(targetActivity, id, flag);
        }
    }

    @Override
    public boolean isProfiling() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.isProfiling();
        }else{
            return super.isProfiling();
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Activity instantiation is left entirely to the delegate. The plugin setup happens later,
        // in callActivityOnCreate.
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.newActivity(cl,className,intent);
        }else{
            return super.newActivity(cl, className, intent);
        }
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws IllegalAccessException, InstantiationException {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        }else{
            return super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        }
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The fixer runs on the application context before the delegate builds the Application. It
        // is outside the try, so if it throws, the exception escapes with no ensureInstrumentation
        // and no timing log.
        long start=System.currentTimeMillis();
        ActivityFixer.fix(context);
        try {
            Instrumentation instrumentation=getInstrumentation();
            if(instrumentation!=null){
                return instrumentation.newApplication(cl,className,context);
            }else{
                return super.newApplication(cl, className, context);
            }
        }finally {
            ensureInstrumentation();
            Logger.error("优化","newApplication 耗时 "+(System.currentTimeMillis()-start));
        }
    }

    @Override
    public void onCreate(Bundle arguments) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.onCreate(arguments);
        }else{
            super.onCreate(arguments);
        }
    }

    @Override
    public void onDestroy() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.onDestroy();
        }else{
            super.onDestroy();
        }
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.onException(obj,e);
        }else{
            return super.onException(obj, e);
        }
    }

    @Override
    public void onStart() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.onStart();
        }else{
            super.onStart();
        }
    }

    @Override
    public ActivityMonitor addMonitor(String cls, Instrumentation.ActivityResult result, boolean block) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.addMonitor(cls,result,block);
        }else{
            return super.addMonitor(cls, result, block);
        }
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, Instrumentation.ActivityResult result, boolean block) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.addMonitor(filter,result,block);
        }else{
            return super.addMonitor(filter, result, block);
        }
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.addMonitor(monitor);
        }else{
            super.addMonitor(monitor);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void addResults(Bundle results) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.addResults(results);
        }else{
            super.addResults(results);
        }
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.removeMonitor(monitor);
        }else{
            super.removeMonitor(monitor);
        }
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.runOnMainSync(runner);
        }else{
            super.runOnMainSync(runner);
        }
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendCharacterSync(keyCode);
        }else{
            super.sendCharacterSync(keyCode);
        }
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendKeyDownUpSync(key);
        }else{
            super.sendKeyDownUpSync(key);
        }
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendKeySync(event);
        }else{
            super.sendKeySync(event);
        }
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendPointerSync(event);
        }else{
            super.sendPointerSync(event);
        }
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendStatus(resultCode,results);
        }else{
            super.sendStatus(resultCode, results);
        }
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.finish(resultCode,results);
        }else{
            super.finish(resultCode, results);
        }
    }

    @Override
    public void sendStringSync(String text) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendStringSync(text);
        }else{
            super.sendStringSync(text);
        }
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.sendTrackballEventSync(event);
        }else{
            super.sendTrackballEventSync(event);
        }
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.setAutomaticPerformanceSnapshots();
        }else{
            super.setAutomaticPerformanceSnapshots();
        }
    }

    @Override
    public void setInTouchMode(boolean touch) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.setInTouchMode(touch);
        }else{
            super.setInTouchMode(touch);
        }
    }

    @Override
    public void start() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.start();
        }else{
            super.start();
        }
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.startActivitySync(intent);
        }else{
            return super.startActivitySync(intent);
        }
    }

    @Override
    public void startAllocCounting() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.startAllocCounting();
        }else{
            super.startAllocCounting();
        }
    }

    @Override
    public void startPerformanceSnapshot() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.startPerformanceSnapshot();
        }else{
            super.startPerformanceSnapshot();
        }
    }

    @Override
    public void startProfiling() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.startProfiling();
        }else{
            super.startProfiling();
        }
    }

    @Override
    public void stopProfiling() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.stopProfiling();
        }else{
            super.stopProfiling();
        }
    }

    @Override
    public void stopAllocCounting() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.stopAllocCounting();
        }else{
            super.stopAllocCounting();
        }
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.waitForMonitor(monitor);
        }else{
            return super.waitForMonitor(monitor);
        }
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.waitForMonitorWithTimeout(monitor,timeOut);
        }else{
            return super.waitForMonitorWithTimeout(monitor, timeOut);
        }
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.waitForIdle(recipient);
        }else{
            super.waitForIdle(recipient);
        }
    }

    @Override
    public void waitForIdleSync() {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            instrumentation.waitForIdleSync();
        }else{
            super.waitForIdleSync();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public TestLooperManager acquireLooperManager(Looper looper) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.acquireLooperManager(looper);
        }else{
            return super.acquireLooperManager(looper);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public UiAutomation getUiAutomation(int flags) {
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getUiAutomation(flags);
        }else{
            return super.getUiAutomation(flags);
        }
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        // Each monitor-hit check is logged before it is forwarded.
        Logger.error(TAG,"checkMonitorHit");
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.checkMonitorHit(monitor,minHits);
        }else{
            return super.checkMonitorHit(monitor, minHits);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is answered by the chosen delegate's equals with the same argument, and each
        // call is logged.
        Logger.error(TAG,"equals");
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.equals(obj);
        }else{
            return super.equals(obj);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public String getProcessName() {
        Logger.error(TAG,"getProcessName");
        Instrumentation instrumentation=getInstrumentation();
        if(instrumentation!=null){
            return instrumentation.getProcessName();
        }else{
            return super.getProcessName();
        }
    }

    /**
     * ensureInstrumentation runs both before and after. Before, it catches a newcomer installed
     * while the Application was built, so that newcomer becomes the delegate for onCreate. After,
     * in finally, it catches one installed during Application.onCreate, even if onCreate throws.
     */
    @Override
    public void callApplicationOnCreate(Application app) {
        ensureInstrumentation();
        try {
            Instrumentation instrumentation=getInstrumentation();
            if(instrumentation!=null){
                instrumentation.callApplicationOnCreate(app);
            }else{
                super.callApplicationOnCreate(app);
            }
        } finally {
            ensureInstrumentation();
        }
    }

    /**
     * The default form also reinstalls the H callback on every check.
     */
    public void ensureInstrumentation() {
        ensureInstrumentation(true);
    }

    /**
     * When callback is true, the H callback is installed first. The field is then checked: if it
     * holds something other than an AppInstrumentation, this instance takes it back and the
     * newcomer is remembered as the delegate.
     */
    public void ensureInstrumentation(boolean callback) {
        try {
            if (callback) {
                HCallbackStub.getInstance().installCallback();
            }

            Instrumentation current = ActivityThread.mInstrumentation.getValue(ChaosCore.getActivityThread());
            if (!AppInstrumentation.class.isInstance(current)) {
                Logger.error(TAG,"AppInstrumentation = "+current);

                // Another instrumentation replaced us; if it holds a reference to this instance, point it back at the original
                Field[] fieldArray= current.getClass().getDeclaredFields();
                ReflectionHelper r=ReflectionHelper.forObject(current);
                // Only fields declared by the newcomer's own class are scanned, not those
                // inherited from its superclasses. The first one holding this instance is set to
                // the original and the scan stops, so at most one field is rewired. Example: a
                // newcomer with a base field equal to this gets origInstrumentation there, and its
                // forwarding then reaches the original directly.
                for(int i=0;i<fieldArray.length;i++){

                    Object obj=r.getFieldValue(fieldArray[i].getName());

                    if(obj==this){
                        Logger.error(TAG,"AppInstrumentation 重新替换自身");
                        r.setField(fieldArray[i].getName(),origInstrumentation);
                        break;
                    }
                }

                // The newcomer is recorded only when it is a different object from the original.
                // If the field had simply been reset to the original, replaceOrigInstrumentation
                // keeps its previous value.
                if(origInstrumentation!=current){
                    replaceOrigInstrumentation=current;
                }

                // The field now holds this instance again, with the intruder kept as
                // replaceOrigInstrumentation.
                ActivityThread.mInstrumentation.setValue(ChaosCore.getActivityThread(), this);
                Logger.error(TAG,"AppInstrumentation 重新替换");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
