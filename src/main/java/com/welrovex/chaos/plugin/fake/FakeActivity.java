/*
 * Relays an activity launch through a placeholder activity that closes itself as soon as it is
 * created. onCreate builds an ActivityIntentData from its own launch intent and reads the wrapped
 * target intent and activityInfo from it. If the target's processName equals the current process
 * name, the wrapped intent is started here, with the current plugin application's class loader set
 * for its extras. Otherwise it is handed to ActivityManagerClient.resolveAndStartActivity. The
 * constructor calls AppInstrumentation before any lifecycle callback, and the nested C0 to C79
 * subclasses are empty, so each one has this same behaviour under its own class name.
 */
package com.welrovex.chaos.plugin.fake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrovex.chaos.core.ProcessNameHelper;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.parcel.ActivityIntentData;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.common.ActivityManagerClient;
import com.welrovex.chaos.plugin.hook.delegate.AppInstrumentation;

public abstract class FakeActivity extends Activity {

    /**
     * Runs on every instantiation, before the framework calls onCreate, so AppInstrumentation's
     * ensureInstrumentation has always been called by the time this activity's own logic runs.
     */
    public FakeActivity() {
        AppInstrumentation.getDefault().ensureInstrumentation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the base Activity restores no saved
        // state for this relay. The incoming bundle is only handed to BundleHelper.prepareBundle
        // below.
        super.onCreate(null);

        if (null != savedInstanceState) {
            BundleHelper.prepareBundle(savedInstanceState);
        }
        // finish() only marks the activity as finishing and the rest of onCreate still runs.
        // Calling it first means the relay closes on every path, including the early return below.
        finish();

        Intent intent = getIntent();
        ActivityIntentData activityIntentData = new ActivityIntentData(intent);
        // When there is no wrapped intent, nothing is launched and the activity just ends, because
        // finish was already requested.
        if (activityIntentData.intent == null) {
            return;
        }
        // Start directly when the target runs in this process, otherwise hand it to the activity manager
        if (TextUtils.equals(activityIntentData.activityInfo.processName, ProcessNameHelper.getProcessName())) {
            Intent launchIntent = activityIntentData.intent;
            // The extras class loader is used when the intent's extras are unparceled. Setting it
            // to the plugin application's loader lets classes in the wrapped intent's extras
            // resolve in this process.
            launchIntent.setExtrasClassLoader(PluginServiceImpl.getInstance().getCurrentApplication().getClassLoader());
            startActivity(launchIntent);
        } else {
            // Targets in any other process go to ActivityManagerClient unchanged, and it decides
            // how to resolve and start them.
            ActivityManagerClient.getInstance().resolveAndStartActivity(activityIntentData.intent);
        }
    }

    /**
     * C79 down to C0 add no code. Each one behaves exactly like FakeActivity and differs only in
     * its class name.
     */
    public static class C79 extends FakeActivity {}
    public static class C78 extends FakeActivity {}
    public static class C77 extends FakeActivity {}
    public static class C76 extends FakeActivity {}
    public static class C75 extends FakeActivity {}
    public static class C74 extends FakeActivity {}
    public static class C73 extends FakeActivity {}
    public static class C72 extends FakeActivity {}
    public static class C71 extends FakeActivity {}
    public static class C70 extends FakeActivity {}
    public static class C69 extends FakeActivity {}
    public static class C68 extends FakeActivity {}
    public static class C67 extends FakeActivity {}
    public static class C66 extends FakeActivity {}
    public static class C65 extends FakeActivity {}
    public static class C64 extends FakeActivity {}
    public static class C63 extends FakeActivity {}
    public static class C62 extends FakeActivity {}
    public static class C61 extends FakeActivity {}
    public static class C60 extends FakeActivity {}
    public static class C59 extends FakeActivity {}
    public static class C58 extends FakeActivity {}
    public static class C57 extends FakeActivity {}
    public static class C56 extends FakeActivity {}
    public static class C55 extends FakeActivity {}
    public static class C54 extends FakeActivity {}
    public static class C53 extends FakeActivity {}
    public static class C52 extends FakeActivity {}
    public static class C51 extends FakeActivity {}
    public static class C50 extends FakeActivity {}
    public static class C49 extends FakeActivity {}
    public static class C48 extends FakeActivity {}
    public static class C47 extends FakeActivity {}
    public static class C46 extends FakeActivity {}
    public static class C45 extends FakeActivity {}
    public static class C44 extends FakeActivity {}
    public static class C43 extends FakeActivity {}
    public static class C42 extends FakeActivity {}
    public static class C41 extends FakeActivity {}
    public static class C40 extends FakeActivity {}
    public static class C39 extends FakeActivity {}
    public static class C38 extends FakeActivity {}
    public static class C37 extends FakeActivity {}
    public static class C36 extends FakeActivity {}
    public static class C35 extends FakeActivity {}
    public static class C34 extends FakeActivity {}
    public static class C33 extends FakeActivity {}
    public static class C32 extends FakeActivity {}
    public static class C31 extends FakeActivity {}
    public static class C30 extends FakeActivity {}
    public static class C29 extends FakeActivity {}
    public static class C28 extends FakeActivity {}
    public static class C27 extends FakeActivity {}
    public static class C26 extends FakeActivity {}
    public static class C25 extends FakeActivity {}
    public static class C24 extends FakeActivity {}
    public static class C23 extends FakeActivity {}
    public static class C22 extends FakeActivity {}
    public static class C21 extends FakeActivity {}
    public static class C20 extends FakeActivity {}
    public static class C19 extends FakeActivity {}
    public static class C18 extends FakeActivity {}
    public static class C17 extends FakeActivity {}
    public static class C16 extends FakeActivity {}
    public static class C15 extends FakeActivity {}
    public static class C14 extends FakeActivity {}
    public static class C13 extends FakeActivity {}
    public static class C12 extends FakeActivity {}
    public static class C11 extends FakeActivity {}
    public static class C10 extends FakeActivity {}
    public static class C9 extends FakeActivity {}
    public static class C8 extends FakeActivity {}
    public static class C7 extends FakeActivity {}
    public static class C6 extends FakeActivity {}
    public static class C5 extends FakeActivity {}
    public static class C4 extends FakeActivity {}
    public static class C3 extends FakeActivity {}
    public static class C2 extends FakeActivity {}
    public static class C1 extends FakeActivity {}
    public static class C0 extends FakeActivity {}

}
