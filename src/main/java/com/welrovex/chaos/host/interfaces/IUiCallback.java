/*
 * Carries a single call with one package name string across processes, in the stub and proxy
 * layout. The receiving side implements Stub and hands out its binder, and the sending side wraps
 * that binder with asInterface.
 */
package com.welrovex.chaos.host.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the slot an app was launched in that the app's activity is showing.
 */
public interface IUiCallback extends IInterface {
    void onAppOpened(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IUiCallback {
        private static final String DESCRIPTOR = "com.welrovex.chaos.host.interfaces.IUiCallback";
        static final int TRANSACTION_onAppOpened = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUiCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IUiCallback) {
                return (IUiCallback) iface;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAppOpened:
                    data.enforceInterface(DESCRIPTOR);
                    // The name is read with readString to match the proxy's writeString. Nothing
                    // but the exception status goes back.
                    onAppOpened(data.readString());
                    // Written even though there is no result, so the caller's readException has a
                    // header to read.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUiCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAppOpened(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Flags 0 rather than FLAG_ONEWAY: the sender blocks until onAppOpened has
                    // returned in the receiver, and it sees any exception that method throws.
                    mRemote.transact(TRANSACTION_onAppOpened, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
