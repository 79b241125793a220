/*
 * Defines a one-method binder interface, in the stub and proxy layout, that maps a name string to
 * a binder.
 */
package com.welrovex.chaos.host.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands out the host's service binders by the simple name of their interface.
 */
public interface IServiceFetcher extends IInterface {
    IBinder getService(String name) throws RemoteException;

    abstract class Stub extends Binder implements IServiceFetcher {
        private static final String DESCRIPTOR = "com.welrovex.chaos.host.interfaces.IServiceFetcher";
        static final int TRANSACTION_getService = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceFetcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A matching local interface means the fetcher lives in this process, so getService is
            // called directly without parcels.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IServiceFetcher) {
                return (IServiceFetcher) iface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unlike IActivityManager's value-tagged parcels, this layout writes the name as a
            // bare string and the result as a strong binder, so both ends must use exactly this
            // pair of reads and writes.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = getService(data.readString());
                    reply.writeNoException();
                    // A null result is written as a null binder, which readStrongBinder on the
                    // proxy side returns as null.
                    reply.writeStrongBinder(result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServiceFetcher {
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
            public IBinder getService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // Flags 0 waits for the reply. readException then rethrows any server-side
                    // exception before the binder is read.
                    mRemote.transact(TRANSACTION_getService, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    // Both pooled parcels are recycled even when the transaction or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
