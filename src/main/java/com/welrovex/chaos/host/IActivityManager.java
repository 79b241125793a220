/*
 * Carries the host activity manager's calls across processes using generic value marshalling
 * rather than a separate read and write for each type. A client gets an implementation from
 * Stub.asInterface. Inside the server's process that is the Stub itself. Elsewhere it is a Proxy
 * whose methods all go through one helper, which writes the arguments with writeValue and reads
 * back a single result. On the server side, onTransact reads every remaining value into an array,
 * casts each slot to its parameter type and writes the method's result, or null for a void method.
 * Both sides must agree on the transaction codes and on the order and boxed types of the values.
 */
package com.welrovex.chaos.host;

import android.app.IServiceConnection;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welrovex.chaos.parcel.AppTaskInfo;
import com.welrovex.chaos.parcel.PendingResultData;
import com.welrovex.chaos.parcel.VParceledListSlice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's activity manager, in the AIDL layout. Every argument and result travels as one
 * Parcel value (writeValue/readValue), in the order of the method's parameters; a service
 * connection travels as its binder.
 */
public interface IActivityManager extends IInterface {
    int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode) throws RemoteException;
    int startActivities(Intent[] intents, String[] resolvedTypes, IBinder token, Bundle options) throws RemoteException;
    void onActivityCreated(ComponentName component, ComponentName caller, IBinder token, Intent intent, String affinity, int launchMode, int flags, int userId) throws RemoteException;
    void onActivityResumed(IBinder token) throws RemoteException;
    boolean onActivityDestroyed(IBinder token) throws RemoteException;
    AppTaskInfo getTaskInfo(int taskId) throws RemoteException;
    ComponentName getCallingActivity(IBinder token) throws RemoteException;
    String getCallingPackage(IBinder token) throws RemoteException;
    String getPackageForToken(IBinder token) throws RemoteException;
    ComponentName getActivityClassForToken(IBinder token) throws RemoteException;
    ComponentName startService(IBinder caller, Intent service, String resolvedType) throws RemoteException;
    int stopService(IBinder caller, Intent service, String resolvedType) throws RemoteException;
    boolean stopServiceToken(ComponentName className, IBinder token, int startId) throws RemoteException;
    void setServiceForeground(ComponentName className, IBinder token, int id, Notification notification, boolean keepNotification) throws RemoteException;
    int bindService(IBinder caller, IBinder token, Intent service, String resolvedType, IServiceConnection connection, int flags) throws RemoteException;
    boolean unbindService(IServiceConnection connection) throws RemoteException;
    void unbindFinished(IBinder token, Intent service, boolean doRebind) throws RemoteException;
    void serviceDoneExecuting(IBinder token, int type, int startId, int res) throws RemoteException;
    IBinder peekService(Intent service, String resolvedType) throws RemoteException;
    void publishService(IBinder token, Intent intent, IBinder service) throws RemoteException;
    VParceledListSlice getServices(int maxNum, int flags) throws RemoteException;
    void processRestarted(String processName, String pkg) throws RemoteException;
    String getAppProcessName(int pid) throws RemoteException;
    void killApplicationProcess(String processName) throws RemoteException;
    void killAppByPkg(String pkg) throws RemoteException;
    void appDoneExecuting() throws RemoteException;
    List<String> getProcessPkgList(int pid) throws RemoteException;
    boolean isAppPid(int pid) throws RemoteException;
    int getUidByPid(int pid) throws RemoteException;
    IBinder acquireProviderClient(ProviderInfo info) throws RemoteException;
    void addPendingIntent(IBinder receiver, String who) throws RemoteException;
    int initProcess(String processName, String pkg) throws RemoteException;
    boolean isVAServiceToken(IBinder token) throws RemoteException;
    void broadcastFinish(PendingResultData res) throws RemoteException;
    String getPackageForIntentSender(IBinder token) throws RemoteException;

    abstract class Stub extends Binder implements IActivityManager {
        private static final String DESCRIPTOR = "com.welrovex.chaos.host.IActivityManager";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION. Proxy and onTransact both use
         * these constants, so one numbering serves both ends, but a client and a server built with
         * different numberings would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_startActivity = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_startActivities = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onActivityCreated = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onActivityResumed = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onActivityDestroyed = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getTaskInfo = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getCallingActivity = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getCallingPackage = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getPackageForToken = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getActivityClassForToken = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_startService = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_stopService = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_stopServiceToken = FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setServiceForeground = FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_bindService = FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_unbindService = FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_unbindFinished = FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_serviceDoneExecuting = FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_peekService = FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_publishService = FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getServices = FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_processRestarted = FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getAppProcessName = FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_killApplicationProcess = FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_killAppByPkg = FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_appDoneExecuting = FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getProcessPkgList = FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_isAppPid = FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getUidByPid = FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_acquireProviderClient = FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_addPendingIntent = FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_initProcess = FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_isVAServiceToken = FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_broadcastFinish = FIRST_CALL_TRANSACTION + 33;
        /**
         * This is the last code. onTransact accepts only codes from startActivity's up to this
         * one, so a new method must take the next offset and become the upper bound, or its calls
         * fall through to Binder's default handling.
         */
        static final int TRANSACTION_getPackageForIntentSender = FIRST_CALL_TRANSACTION + 34;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the binder lives in the caller's own process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IActivityManager asInterface(IBinder obj) {
            // A null binder gives a null interface, not a Proxy wrapped around nothing.
            if (obj == null) {
                return null;
            }
            // A matching local interface means the binder is this process's own Stub, so calls go
            // straight to the implementation as plain Java calls, with no parcels and the caller's
            // own argument objects.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IActivityManager) {
                return (IActivityManager) iface;
            }
            // Any other binder, including one whose local interface is of some other type, is
            // wrapped in a Proxy that marshals each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered before
            // enforceInterface because that request carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder.onTransact, which handles the
            // framework's reserved codes.
            if (code < TRANSACTION_startActivity || code > TRANSACTION_getPackageForIntentSender) {
                return super.onTransact(code, data, reply, flags);
            }
            // Consumes and checks the interface token that Proxy.call writes first. It must be
            // read before the loop below, or it would be taken as the first argument.
            data.enforceInterface(DESCRIPTOR);
            List<Object> args = new ArrayList<>();
            // Reads values until the parcel is exhausted, so the argument count comes from what
            // the caller wrote, not from the method. For example, appDoneExecuting arrives as an
            // empty array and startActivity as six entries. Nothing may follow the last argument,
            // because any extra bytes would be read as one more value.
            while (data.dataAvail() > 0) {
                // Custom parcel types are rebuilt with the class loader of the concrete Stub
                // subclass, which therefore must be able to load classes such as
                // PendingResultData.
                args.add(data.readValue(getClass().getClassLoader()));
            }
            Object[] a = args.toArray();
            Object result = null;
            // Each case casts array slots by position, in parameter order. An int or boolean
            // argument arrived as an Integer or Boolean through writeValue and is unboxed by the
            // cast, so a missing or null slot for a primitive parameter throws instead of yielding
            // a default.
            switch (code) {
                case TRANSACTION_startActivity:
                    result = startActivity((Intent) a[0], (ActivityInfo) a[1], (IBinder) a[2], (Bundle) a[3], (String) a[4], (Integer) a[5]);
                    break;
                case TRANSACTION_startActivities:
                    // readValue returns a typed parcelable array as Parcelable[], not Intent[], so
                    // a direct cast would throw ClassCastException. Arrays.copyOf therefore copies
                    // the elements into a new Intent[] of the same length, and a null array stays
                    // null. The String[] in the next slot comes back as a String[] and is cast
                    // directly.
                    result = startActivities(a[0] == null ? null : Arrays.copyOf((Object[]) a[0], ((Object[]) a[0]).length, Intent[].class), (String[]) a[1], (IBinder) a[2], (Bundle) a[3]);
                    break;
                case TRANSACTION_onActivityCreated:
                    onActivityCreated((ComponentName) a[0], (ComponentName) a[1], (IBinder) a[2], (Intent) a[3], (String) a[4], (Integer) a[5], (Integer) a[6], (Integer) a[7]);
                    break;
                case TRANSACTION_onActivityResumed:
                    onActivityResumed((IBinder) a[0]);
                    break;
                case TRANSACTION_onActivityDestroyed:
                    result = onActivityDestroyed((IBinder) a[0]);
                    break;
                case TRANSACTION_getTaskInfo:
                    result = getTaskInfo((Integer) a[0]);
                    break;
                case TRANSACTION_getCallingActivity:
                    result = getCallingActivity((IBinder) a[0]);
                    break;
                case TRANSACTION_getCallingPackage:
                    result = getCallingPackage((IBinder) a[0]);
                    break;
                case TRANSACTION_getPackageForToken:
                    result = getPackageForToken((IBinder) a[0]);
                    break;
                case TRANSACTION_getActivityClassForToken:
                    result = getActivityClassForToken((IBinder) a[0]);
                    break;
                case TRANSACTION_startService:
                    result = startService((IBinder) a[0], (Intent) a[1], (String) a[2]);
                    break;
                case TRANSACTION_stopService:
                    result = stopService((IBinder) a[0], (Intent) a[1], (String) a[2]);
                    break;
                case TRANSACTION_stopServiceToken:
                    result = stopServiceToken((ComponentName) a[0], (IBinder) a[1], (Integer) a[2]);
                    break;
                case TRANSACTION_setServiceForeground:
                    setServiceForeground((ComponentName) a[0], (IBinder) a[1], (Integer) a[2], (Notification) a[3], (Boolean) a[4]);
                    break;
                case TRANSACTION_bindService:
                    // The connection was sent as its binder. asInterface turns it back into an
                    // IServiceConnection: a proxy to the client's callback, or the same object
                    // when client and server share a process.
                    result = bindService((IBinder) a[0], (IBinder) a[1], (Intent) a[2], (String) a[3], IServiceConnection.Stub.asInterface((IBinder) a[4]), (Integer) a[5]);
                    break;
                case TRANSACTION_unbindService:
                    result = unbindService(IServiceConnection.Stub.asInterface((IBinder) a[0]));
                    break;
                case TRANSACTION_unbindFinished:
                    unbindFinished((IBinder) a[0], (Intent) a[1], (Boolean) a[2]);
                    break;
                case TRANSACTION_serviceDoneExecuting:
                    serviceDoneExecuting((IBinder) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3]);
                    break;
                case TRANSACTION_peekService:
                    result = peekService((Intent) a[0], (String) a[1]);
                    break;
                case TRANSACTION_publishService:
                    publishService((IBinder) a[0], (Intent) a[1], (IBinder) a[2]);
                    break;
                case TRANSACTION_getServices:
                    result = getServices((Integer) a[0], (Integer) a[1]);
                    break;
                case TRANSACTION_processRestarted:
                    processRestarted((String) a[0], (String) a[1]);
                    break;
                case TRANSACTION_getAppProcessName:
                    result = getAppProcessName((Integer) a[0]);
                    break;
                case TRANSACTION_killApplicationProcess:
                    killApplicationProcess((String) a[0]);
                    break;
                case TRANSACTION_killAppByPkg:
                    killAppByPkg((String) a[0]);
                    break;
                case TRANSACTION_appDoneExecuting:
                    appDoneExecuting();
                    break;
                case TRANSACTION_getProcessPkgList:
                    result = getProcessPkgList((Integer) a[0]);
                    break;
                case TRANSACTION_isAppPid:
                    result = isAppPid((Integer) a[0]);
                    break;
                case TRANSACTION_getUidByPid:
                    result = getUidByPid((Integer) a[0]);
                    break;
                case TRANSACTION_acquireProviderClient:
                    result = acquireProviderClient((ProviderInfo) a[0]);
                    break;
                case TRANSACTION_addPendingIntent:
                    addPendingIntent((IBinder) a[0], (String) a[1]);
                    break;
                case TRANSACTION_initProcess:
                    result = initProcess((String) a[0], (String) a[1]);
                    break;
                case TRANSACTION_isVAServiceToken:
                    result = isVAServiceToken((IBinder) a[0]);
                    break;
                case TRANSACTION_broadcastFinish:
                    broadcastFinish((PendingResultData) a[0]);
                    break;
                case TRANSACTION_getPackageForIntentSender:
                    result = getPackageForIntentSender((IBinder) a[0]);
                    break;
            }
            // The no-exception marker must come before the value, so that Proxy.call's
            // readException finds nothing to rethrow and the next read lands on the result.
            reply.writeNoException();
            // Void methods leave result null, so their reply still carries a null value, which the
            // proxy reads and drops. Boolean and int results are boxed and travel as Boolean and
            // Integer.
            reply.writeValue(result);
            return true;
        }

        private static class Proxy implements IActivityManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder, not this proxy, so the interface can be passed on in
             * another transaction or wrapped again with asInterface.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes the token and the values, transacts, rethrows a remote exception and reads the
             * result value.
             */
            private Object call(int code, Object... values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object value : values) {
                        data.writeValue(value);
                    }
                    // Flags 0 makes the call synchronous: this thread blocks until the server's
                    // onTransact has filled the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows, in this process, any exception the server recorded in the reply.
                    // It must run before readValue because the exception header comes before the
                    // result.
                    reply.readException();
                    // Reads the single result with the Proxy class's loader so custom parcels such
                    // as AppTaskInfo and VParceledListSlice can be rebuilt. Each caller casts the
                    // value to its own return type.
                    return reply.readValue(getClass().getClassLoader());
                } finally {
                    // Both parcels come from Parcel.obtain's pool. They go back in the finally
                    // block even when transact or readException throws, and by then the result has
                    // already been read out of the reply.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode) throws RemoteException {
                // The server must answer with a non-null Integer, because a null result makes the
                // unboxing cast throw NullPointerException. The same rule holds for every int and
                // boolean method below.
                return (Integer) call(TRANSACTION_startActivity, intent, info, resultTo, options, resultWho, requestCode);
            }

            @Override
            public int startActivities(Intent[] intents, String[] resolvedTypes, IBinder token, Bundle options) throws RemoteException {
                return (Integer) call(TRANSACTION_startActivities, intents, resolvedTypes, token, options);
            }

            @Override
            public void onActivityCreated(ComponentName component, ComponentName caller, IBinder token, Intent intent, String affinity, int launchMode, int flags, int userId) throws RemoteException {
                // Void methods ignore what call returns, which is the null the server writes for
                // them. The call still waits for the reply, so a server-side exception reaches the
                // caller.
                call(TRANSACTION_onActivityCreated, component, caller, token, intent, affinity, launchMode, flags, userId);
            }

            @Override
            public void onActivityResumed(IBinder token) throws RemoteException {
                call(TRANSACTION_onActivityResumed, token);
            }

            @Override
            public boolean onActivityDestroyed(IBinder token) throws RemoteException {
                return (Boolean) call(TRANSACTION_onActivityDestroyed, token);
            }

            @Override
            public AppTaskInfo getTaskInfo(int taskId) throws RemoteException {
                return (AppTaskInfo) call(TRANSACTION_getTaskInfo, taskId);
            }

            @Override
            public ComponentName getCallingActivity(IBinder token) throws RemoteException {
                return (ComponentName) call(TRANSACTION_getCallingActivity, token);
            }

            @Override
            public String getCallingPackage(IBinder token) throws RemoteException {
                return (String) call(TRANSACTION_getCallingPackage, token);
            }

            @Override
            public String getPackageForToken(IBinder token) throws RemoteException {
                return (String) call(TRANSACTION_getPackageForToken, token);
            }

            @Override
            public ComponentName getActivityClassForToken(IBinder token) throws RemoteException {
                return (ComponentName) call(TRANSACTION_getActivityClassForToken, token);
            }

            @Override
            public ComponentName startService(IBinder caller, Intent service, String resolvedType) throws RemoteException {
                return (ComponentName) call(TRANSACTION_startService, caller, service, resolvedType);
            }

            @Override
            public int stopService(IBinder caller, Intent service, String resolvedType) throws RemoteException {
                return (Integer) call(TRANSACTION_stopService, caller, service, resolvedType);
            }

            @Override
            public boolean stopServiceToken(ComponentName className, IBinder token, int startId) throws RemoteException {
                return (Boolean) call(TRANSACTION_stopServiceToken, className, token, startId);
            }

            @Override
            public void setServiceForeground(ComponentName className, IBinder token, int id, Notification notification, boolean keepNotification) throws RemoteException {
                call(TRANSACTION_setServiceForeground, className, token, id, notification, keepNotification);
            }

            @Override
            public int bindService(IBinder caller, IBinder token, Intent service, String resolvedType, IServiceConnection connection, int flags) throws RemoteException {
                // Only the connection's binder crosses the process boundary. onTransact turns it
                // back into an IServiceConnection, and a null connection is sent as a null value.
                return (Integer) call(TRANSACTION_bindService, caller, token, service, resolvedType, connection == null ? null : connection.asBinder(), flags);
            }

            @Override
            public boolean unbindService(IServiceConnection connection) throws RemoteException {
                return (Boolean) call(TRANSACTION_unbindService, connection == null ? null : connection.asBinder());
            }

            @Override
            public void unbindFinished(IBinder token, Intent service, boolean doRebind) throws RemoteException {
                call(TRANSACTION_unbindFinished, token, service, doRebind);
            }

            @Override
            public void serviceDoneExecuting(IBinder token, int type, int startId, int res) throws RemoteException {
                call(TRANSACTION_serviceDoneExecuting, token, type, startId, res);
            }

            @Override
            public IBinder peekService(Intent service, String resolvedType) throws RemoteException {
                return (IBinder) call(TRANSACTION_peekService, service, resolvedType);
            }

            @Override
            public void publishService(IBinder token, Intent intent, IBinder service) throws RemoteException {
                call(TRANSACTION_publishService, token, intent, service);
            }

            @Override
            public VParceledListSlice getServices(int maxNum, int flags) throws RemoteException {
                return (VParceledListSlice) call(TRANSACTION_getServices, maxNum, flags);
            }

            @Override
            public void processRestarted(String processName, String pkg) throws RemoteException {
                call(TRANSACTION_processRestarted, processName, pkg);
            }

            @Override
            public String getAppProcessName(int pid) throws RemoteException {
                return (String) call(TRANSACTION_getAppProcessName, pid);
            }

            @Override
            public void killApplicationProcess(String processName) throws RemoteException {
                call(TRANSACTION_killApplicationProcess, processName);
            }

            @Override
            public void killAppByPkg(String pkg) throws RemoteException {
                call(TRANSACTION_killAppByPkg, pkg);
            }

            @Override
            public void appDoneExecuting() throws RemoteException {
                call(TRANSACTION_appDoneExecuting);
            }

            @Override
            public List<String> getProcessPkgList(int pid) throws RemoteException {
                // The list was written with writeValue and comes back holding whatever element
                // values the server sent. The cast to List<String> is unchecked, so a wrong
                // element type only shows up when an element is used.
                return (List<String>) call(TRANSACTION_getProcessPkgList, pid);
            }

            @Override
            public boolean isAppPid(int pid) throws RemoteException {
                return (Boolean) call(TRANSACTION_isAppPid, pid);
            }

            @Override
            public int getUidByPid(int pid) throws RemoteException {
                return (Integer) call(TRANSACTION_getUidByPid, pid);
            }

            @Override
            public IBinder acquireProviderClient(ProviderInfo info) throws RemoteException {
                return (IBinder) call(TRANSACTION_acquireProviderClient, info);
            }

            @Override
            public void addPendingIntent(IBinder receiver, String who) throws RemoteException {
                call(TRANSACTION_addPendingIntent, receiver, who);
            }

            @Override
            public int initProcess(String processName, String pkg) throws RemoteException {
                return (Integer) call(TRANSACTION_initProcess, processName, pkg);
            }

            @Override
            public boolean isVAServiceToken(IBinder token) throws RemoteException {
                return (Boolean) call(TRANSACTION_isVAServiceToken, token);
            }

            @Override
            public void broadcastFinish(PendingResultData res) throws RemoteException {
                call(TRANSACTION_broadcastFinish, res);
            }

            @Override
            public String getPackageForIntentSender(IBinder token) throws RemoteException {
                return (String) call(TRANSACTION_getPackageForIntentSender, token);
            }
        }
    }
}
