/*
 * Defines the binder contract for seven plugin operations, with the plumbing written by hand in
 * the AIDL style. Stub.asInterface hands callers either the local implementation or a Proxy around
 * a remote IBinder. Each Proxy method writes the interface token and its arguments into a Parcel,
 * calls transact with a fixed code, then reads back an exception status and, for four methods, a
 * binder result. Stub.onTransact reverses this on the receiving side: it decodes the arguments in
 * the same order and dispatches to the abstract methods that a subclass supplies. Proxy writes and
 * Stub reads must keep the same field order and codes, or arguments decode as the wrong types.
 */
package com.welrovex.chaos.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welrovex.chaos.parcel.PendingResultData;

/**
 * Every method can throw RemoteException because a caller may hold a Proxy whose transact crosses
 * processes. A local Stub subclass is called directly instead.
 */
public interface IPluginService extends android.os.IInterface {
    IBinder getAppThread() throws RemoteException;
    IBinder getToken() throws RemoteException;
    void scheduleReceiver(String packageName, ComponentName component, Intent intent, PendingResultData pendingResult) throws RemoteException;
    void scheduleNewIntent(String packageName, IBinder token, Intent intent) throws RemoteException;
    void finishActivity(IBinder token) throws RemoteException;
    IBinder createProxyService(ComponentName component, IBinder binder) throws RemoteException;
    IBinder acquireProviderClient(ProviderInfo info) throws RemoteException;

    /**
     * Subclassed by the side that implements the service. Attaching itself under DESCRIPTOR lets
     * asInterface in the same process find it without any Parcel marshalling.
     */
    abstract class Stub extends Binder implements IPluginService {
        /**
         * Written first in every request and checked by enforceInterface, so a Parcel meant for
         * another interface is rejected before any field is read. It is also the answer to
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.welrovex.chaos.plugin.IPluginService";

        /**
         * Codes shared by Proxy.transact and onTransact, so both sides must agree on each value.
         * They start at 1, which equals IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_scheduleReceiver    = 1;
        static final int TRANSACTION_scheduleNewIntent   = 2;
        static final int TRANSACTION_finishActivity      = 3;
        static final int TRANSACTION_createProxyService  = 4;
        static final int TRANSACTION_acquireProviderClient = 5;
        static final int TRANSACTION_getAppThread        = 6;
        static final int TRANSACTION_getToken            = 7;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder is a Stub in this process,
         * queryLocalInterface returns it and calls stay direct; otherwise every call goes through
         * a new Proxy.
         */
        public static IPluginService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IPluginService) {
                return (IPluginService) iface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query without enforceInterface, since such requests carry
                // no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_scheduleReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // Each nullable Parcelable is preceded by an int flag. A 0 means null and
                    // nothing follows; a non-zero value means the object's fields follow and
                    // CREATOR rebuilds it. This matches the 1 or 0 that Proxy writes.
                    ComponentName component = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    PendingResultData pendingResult = data.readInt() != 0 ? PendingResultData.CREATOR.createFromParcel(data) : null;
                    scheduleReceiver(packageName, component, intent, pendingResult);
                    // writeNoException puts the success status first in the reply, and Proxy reads
                    // it with readException before it reads any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_scheduleNewIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // The token travels as a binder object rather than as flattened data, so the
                    // receiver gets a reference to the same binder the caller passed.
                    IBinder token = data.readStrongBinder();
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    scheduleNewIntent(packageName, token, intent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_finishActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder token = data.readStrongBinder();
                    finishActivity(token);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createProxyService: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName component = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    IBinder serviceBinder = data.readStrongBinder();
                    IBinder result = createProxyService(component, serviceBinder);
                    reply.writeNoException();
                    // The returned binder is written after the status, matching the order in which
                    // Proxy reads it. A null result is sent as a null binder.
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_acquireProviderClient: {
                    data.enforceInterface(DESCRIPTOR);
                    ProviderInfo providerInfo = data.readInt() != 0 ? ProviderInfo.CREATOR.createFromParcel(data) : null;
                    IBinder result = acquireProviderClient(providerInfo);
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_getAppThread: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = getAppThread();
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_getToken: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = getToken();
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation wrapping a binder from another process. It keeps no state
         * beyond mRemote, and each call obtains and recycles its own pair of Parcels.
         */
        private static class Proxy implements IPluginService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void scheduleReceiver(String packageName, ComponentName component, Intent intent, PendingResultData pendingResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be the first write, because enforceInterface in onTransact reads and
                    // checks it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Writes the presence flag that onTransact tests with readInt before it
                    // rebuilds the ComponentName. For example, a null component becomes a single 0
                    // with no fields after it.
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (pendingResult != null) {
                        data.writeInt(1);
                        pendingResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: transact blocks until the other side has
                    // run scheduleReceiver and filled reply.
                    mRemote.transact(TRANSACTION_scheduleReceiver, data, reply, 0);
                    // Rethrows here any exception recorded in reply. After a normal return it just
                    // consumes the status written by writeNoException.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool in finally, including when transact or
                    // readException throws. Neither may be used after recycle.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scheduleNewIntent(String packageName, IBinder token, Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A null token is allowed here: writeStrongBinder records it, and
                    // readStrongBinder on the other side yields null.
                    data.writeStrongBinder(token);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_scheduleNewIntent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void finishActivity(IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    mRemote.transact(TRANSACTION_finishActivity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder createProxyService(ComponentName component, IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null if transact or readException throws. The exception then leaves the
                // method and this value is never returned.
                IBinder result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(binder);
                    mRemote.transact(TRANSACTION_createProxyService, data, reply, 0);
                    reply.readException();
                    // Read only after readException has succeeded, since the binder follows the
                    // status in the reply.
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder acquireProviderClient(ProviderInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_acquireProviderClient, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder getAppThread() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAppThread, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getToken, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Returns the same DESCRIPTOR that the Stub attaches and checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
