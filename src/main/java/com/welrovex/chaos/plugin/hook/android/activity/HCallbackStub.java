/*
 * Makes this object the Handler.Callback of the ActivityThread's mH handler and forwards every
 * message to the callback that was there before. installCallback can be called again at any time
 * to put it back after something else has replaced it. handleMessage returns the earlier
 * callback's answer, or false so that the handler handles the message itself.
 */
package com.welrovex.chaos.plugin.hook.android.activity;

import android.os.Handler;
import android.os.Message;

import com.welrovex.chaos.core.ChaosCore;

import reflect.android.app.ActivityThread;

/**
 * The callback of the main thread's lifecycle handler (ActivityThread.mH), put back whenever
 * something replaced it; the callback found there before is kept and asked first.
 * Stand-in: swapping a stub slot's launch for the installed app's own activity is the part of the
 * engine not rebuilt, so every message then goes on to the handler unchanged.
 */
public class HCallbackStub implements Handler.Callback {
    private static final HCallbackStub INSTANCE = new HCallbackStub();
    /**
     * The callback found in mH when this one was last installed; null if there was none.
     */
    private Handler.Callback previous;

    public static HCallbackStub getInstance() {
        return INSTANCE;
    }

    public void installCallback() {
        Handler handler = ActivityThread.mH.getValue(ChaosCore.getActivityThread());
        Handler.Callback current = reflect.android.os.Handler.mCallback.getValue(handler);
        // The identity check keeps previous from becoming this object on a repeat install, which
        // would make handleMessage call itself without end.
        if (current != this) {
            previous = current;
            reflect.android.os.Handler.mCallback.setValue(handler, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // False when there is no earlier callback, so Handler.dispatchMessage goes on to the
        // handler's own handleMessage.
        return previous != null && previous.handleMessage(msg);
    }
}
