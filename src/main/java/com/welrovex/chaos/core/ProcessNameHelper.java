/*
 * Gives the running process's name, read through a reflection wrapper of ActivityThread, and turns
 * a RemoteException from a host service call into an unchecked IllegalStateException that keeps
 * the original exception as its cause.
 */
package com.welrovex.chaos.core;

import android.os.RemoteException;

import reflect.android.app.ActivityThread;

/**
 * The current process's name, and the common answer to a failed call to a host service.
 */
public class ProcessNameHelper {

    public static String getProcessName() {
        return ActivityThread.currentProcessName.invoke();
    }

    /**
     * A host service that cannot be reached leaves the caller without an answer, so this always
     * throws; its return type only lets callers write it as a return value.
     */
    public static Object handleRemoteException(RemoteException e) {
        throw new IllegalStateException("host service call failed", e);
    }
}
