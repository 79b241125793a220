/*
 * Binder interface with two calls: getComponent returns a ComponentName or null, and getService
 * returns an IBinder. Stub is the receiving side; onTransact reads the transaction code and calls
 * the abstract methods. Proxy is the calling side; it writes the interface token, sends the code
 * and reads the reply. asInterface picks the local Stub object when the binder lives in this
 * process, otherwise a Proxy. Both sides must agree on the descriptor string and the codes 1 and
 * 2.
 */
package com.welrovex.chaos.host;

public interface IBinderDelegateService extends android.os.IInterface
{

    public static abstract class Stub extends android.os.Binder implements com.welrovex.chaos.host.IBinderDelegateService
    {

        /**
         * Token written by the proxy and checked by enforceInterface; the literal is repeated
         * throughout and must stay identical.
         */
        private static final java.lang.String DESCRIPTOR = "com.welrovex.chaos.host.IBinderDelegateService";
        static final int TRANSACTION_getComponent = 1;
        static final int TRANSACTION_getService = 2;

        public Stub()
        {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it and asInterface skips the proxy.
            attachInterface(this, "com.welrovex.chaos.host.IBinderDelegateService");
        }

        public static com.welrovex.chaos.host.IBinderDelegateService asInterface(android.os.IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.welrovex.chaos.host.IBinderDelegateService");
            if(iinterface != null && (iinterface instanceof com.welrovex.chaos.host.IBinderDelegateService))
                return (com.welrovex.chaos.host.IBinderDelegateService)iinterface;
            else
                return new Proxy(ibinder);
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * i is the transaction code, parcel the request, parcel1 the reply, and j the call flags.
         */
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int j)
                throws android.os.RemoteException
        {
            switch(i)
            {
                default:
                    return super.onTransact(i, parcel, parcel1, j);

                // Value of IBinder.INTERFACE_TRANSACTION; the reply is the descriptor string.
                case 1598968902:
                    parcel1.writeString("com.welrovex.chaos.host.IBinderDelegateService");
                    return true;

                case 1: // '\001'
                    parcel.enforceInterface("com.welrovex.chaos.host.IBinderDelegateService");
                    android.content.ComponentName componentname = getComponent();
                    parcel1.writeNoException();
                    // A leading 1 or 0 tells the proxy whether a ComponentName follows, so a null
                    // result can cross the process boundary.
                    if(componentname != null)
                    {
                        parcel1.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        componentname.writeToParcel(parcel1, 1);
                    } else
                    {
                        parcel1.writeInt(0);
                    }
                    return true;

                case 2: // '\002'
                    parcel.enforceInterface("com.welrovex.chaos.host.IBinderDelegateService");
                    // Only code 2 reaches the code after the switch, because every other case
                    // returns.
                    break;
            }
            android.os.IBinder ibinder = getService();
            parcel1.writeNoException();
            // A null binder can be written here and reads back as null.
            parcel1.writeStrongBinder(ibinder);
            return true;
        }

        /**
         * Client side used when the binder belongs to another process; each call blocks until the
         * remote reply arrives.
         */
        private static class Proxy
                implements com.welrovex.chaos.host.IBinderDelegateService
        {

            private android.os.IBinder mRemote;

            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return "com.welrovex.chaos.host.IBinderDelegateService";
            }

            public android.content.ComponentName getComponent()
                    throws android.os.RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                android.content.ComponentName componentname;
                try
                {
                    parcel.writeInterfaceToken("com.welrovex.chaos.host.IBinderDelegateService");
                    // Flags 0 make the call synchronous. readException rethrows any exception the
                    // stub reported instead of writeNoException.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    // Reads the presence flag written by onTransact before the ComponentName
                    // itself.
                    if(parcel1.readInt() != 0)
                    {
                        componentname = (android.content.ComponentName)android.content.ComponentName.CREATOR.createFromParcel(parcel1);
                        return componentname;
                    }
                    componentname = null;
                }
                finally
                {
                    // Parcels go back to the pool even when transact or readException throws; the
                    // ComponentName was already built from the reply.
                    parcel1.recycle();
                    parcel.recycle();
                }
                return componentname;
            }

            public android.os.IBinder getService()
                    throws android.os.RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                android.os.IBinder ibinder;
                try
                {
                    parcel.writeInterfaceToken("com.welrovex.chaos.host.IBinderDelegateService");
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    ibinder = parcel1.readStrongBinder();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return ibinder;
            }

            Proxy(android.os.IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }


    public abstract android.content.ComponentName getComponent()
            throws android.os.RemoteException;

    public abstract android.os.IBinder getService()
            throws android.os.RemoteException;
}
