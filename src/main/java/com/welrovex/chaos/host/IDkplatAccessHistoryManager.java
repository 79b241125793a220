/*
 * Binder interface with three calls, each sending one String and returning nothing: code 1 goes to
 * addSmsAccessHistory, 2 to addCallLogAccessHistory, and 3 to addAddressBookAccessHistory. Proxy
 * writes the interface token and the string, then transacts synchronously. Stub.onTransact checks
 * the token, reads the string and calls the matching abstract method, then writes an empty success
 * reply. asInterface returns the local Stub in-process and otherwise wraps the binder in a Proxy.
 * Codes and descriptor must match on both sides.
 */
package com.welrovex.chaos.host;

public interface IDkplatAccessHistoryManager extends android.os.IInterface
{

    public static abstract class Stub extends android.os.Binder implements com.welrovex.chaos.host.IDkplatAccessHistoryManager
    {

        /**
         * Checked by enforceInterface against the token each proxy call writes first; the same
         * literal is repeated in every method.
         */
        private static final java.lang.String DESCRIPTOR = "com.welrovex.chaos.host.IDkplatAccessHistoryManager";
        /**
         * Codes are numbered in reverse of their declaration order; only the numbers matter to the
         * protocol.
         */
        static final int TRANSACTION_addAddressBookAccessHistory = 3;
        static final int TRANSACTION_addCallLogAccessHistory = 2;
        static final int TRANSACTION_addSmsAccessHistory = 1;

        public Stub()
        {
            // Makes queryLocalInterface return this object so callers in the same process call it
            // directly.
            attachInterface(this, "com.welrovex.chaos.host.IDkplatAccessHistoryManager");
        }

        public static com.welrovex.chaos.host.IDkplatAccessHistoryManager asInterface(android.os.IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
            if(iinterface != null && (iinterface instanceof com.welrovex.chaos.host.IDkplatAccessHistoryManager))
                return (com.welrovex.chaos.host.IDkplatAccessHistoryManager)iinterface;
            else
                return new Proxy(ibinder);
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * i is the code, parcel the request holding the token and one string, parcel1 the reply,
         * and j the flags.
         */
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int j)
                throws android.os.RemoteException
        {
            switch(i)
            {
                default:
                    return super.onTransact(i, parcel, parcel1, j);

                // Value of IBinder.INTERFACE_TRANSACTION; answers with the descriptor.
                case 1598968902:
                    parcel1.writeString("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    return true;

                case 1: // '\001'
                    parcel.enforceInterface("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    // Reads exactly the one string the proxy wrote after the token; a null written
                    // by the proxy is read back as null.
                    addSmsAccessHistory(parcel.readString());
                    // An empty success reply; the proxy's readException finds no exception and
                    // returns.
                    parcel1.writeNoException();
                    return true;

                case 2: // '\002'
                    parcel.enforceInterface("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    addCallLogAccessHistory(parcel.readString());
                    parcel1.writeNoException();
                    return true;

                case 3: // '\003'
                    parcel.enforceInterface("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    // Code 3 breaks out to the handling below; every other case has already
                    // returned.
                    break;
            }
            addAddressBookAccessHistory(parcel.readString());
            parcel1.writeNoException();
            return true;
        }

        /**
         * Calling-side implementation that turns each method into a synchronous transaction on
         * mRemote.
         */
        private static class Proxy
                implements com.welrovex.chaos.host.IDkplatAccessHistoryManager
        {

            private android.os.IBinder mRemote;

            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return "com.welrovex.chaos.host.IDkplatAccessHistoryManager";
            }

            public void addSmsAccessHistory(java.lang.String s)
                    throws android.os.RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    // The string follows the interface token, matching the read order in
                    // onTransact.
                    parcel.writeString(s);
                    // Flags 0 block until the stub replies. readException rethrows an exception
                    // the stub reported.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    // Recycling in finally returns both parcels to the pool even when the
                    // transaction throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same marshalling as addSmsAccessHistory, sent with code 2.
             */
            public void addCallLogAccessHistory(java.lang.String s)
                    throws android.os.RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    parcel.writeString(s);
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same marshalling, sent with code 3, which onTransact handles after its switch.
             */
            public void addAddressBookAccessHistory(java.lang.String s)
                    throws android.os.RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.welrovex.chaos.host.IDkplatAccessHistoryManager");
                    parcel.writeString(s);
                    mRemote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            Proxy(android.os.IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }


    /**
     * Implemented by a Stub subclass; when called through a Proxy, it runs on the receiving
     * process's binder thread.
     */
    public abstract void addSmsAccessHistory(java.lang.String s)
            throws android.os.RemoteException;

    public abstract void addCallLogAccessHistory(java.lang.String s)
            throws android.os.RemoteException;

    public abstract void addAddressBookAccessHistory(java.lang.String s)
            throws android.os.RemoteException;
}
