package com.welrovex.chaos.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welrovex.chaos.parcel.CellInfo;

import java.util.List;

/**
 * Binder contract between a host service and its clients. Every call except updateData carries the
 * caller's package name as its only argument.
 */
public interface IDkplatLocationPluginManager extends IInterface {
    boolean isEnable(String packageName);
    
    double getLatitude(String packageName) throws RemoteException;
    
    double getLongitude(String packageName) throws RemoteException;
    
    String getWifiMac(String packageName) throws RemoteException;
    
    CellInfo getCell(String packageName) throws RemoteException;
    
    List<String> getAllWifiMac(String packageName) throws RemoteException;
    
    void updateData() throws RemoteException;
    
    /**
     * Server side. A subclass implements the seven methods, and this class unpacks each incoming
     * Parcel in the same order Proxy packs it. Changing argument order or types on only one side
     * corrupts every later read.
     */
    public static abstract class Stub extends Binder implements IDkplatLocationPluginManager {
        private static final String DESCRIPTOR = "com.welrovex.chaos.host.IDkplatLocationPluginManager";
        
        /**
         * Codes 1 to 7 are the wire identifiers. The literals in onTransact and Proxy must stay in
         * step with them.
         */
        static final int TRANSACTION_isEnable = 1;
        
        static final int TRANSACTION_getLatitude = 2;
        
        static final int TRANSACTION_getLongitude = 3;
        
        static final int TRANSACTION_getWifiMac = 4;
        
        static final int TRANSACTION_getCell = 5;
        
        static final int TRANSACTION_getAllWifiMac = 6;
        
        static final int TRANSACTION_updateData = 7;
        
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip marshaling.
            attachInterface(this, "com.welrovex.chaos.host.IDkplatLocationPluginManager");
        }
        
        /**
         * Returns null for a null binder. It returns the object itself when it lives in this
         * process, and otherwise a Proxy that marshals each call.
         */
        public static IDkplatLocationPluginManager asInterface(IBinder binder) {
            if (binder == null)
                return null; 
            IInterface iInterface = binder.queryLocalInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
            if (iInterface != null && iInterface instanceof IDkplatLocationPluginManager)
                return (IDkplatLocationPluginManager)iInterface; 
            return new IDkplatLocationPluginManager.Stub.Proxy(binder);
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String wifiMac;
            List<String> allWifiMac;
            CellInfo cellInfo;
            double value;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // This literal is IBinder.INTERFACE_TRANSACTION. Answering it lets a caller read
                // the descriptor without invoking any method.
                case 1598968902:
                    // interface descriptor query
                    reply.writeString("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    return true;
                case 7:
                    // enforceInterface rejects a Parcel whose leading token is not this
                    // descriptor, so the token Proxy writes first is required.
                    data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    updateData();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    allWifiMac = getAllWifiMac(data.readString());
                    reply.writeNoException();
                    // A null list is written as length -1, and Proxy's createStringArrayList turns
                    // that back into null.
                    reply.writeStringList(allWifiMac);
                    return true;
                case 5:
                    data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    cellInfo = getCell(data.readString());
                    reply.writeNoException();
                    // A leading 1 or 0 marks whether a CellInfo follows, so null survives the
                    // trip. Proxy reads this flag before calling CREATOR. Flag 1 passed to
                    // writeToParcel is PARCELABLE_WRITE_RETURN_VALUE.
                    if (cellInfo != null) {
                        reply.writeInt(1);
                        cellInfo.writeToParcel(reply, 1);
                        return true;
                    } 
                    reply.writeInt(0);
                    return true;
                case 4:
                    data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    wifiMac = getWifiMac(data.readString());
                    reply.writeNoException();
                    reply.writeString(wifiMac);
                    return true;
                case 3:
                    data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    value = getLongitude(data.readString());
                    reply.writeNoException();
                    reply.writeDouble(value);
                    return true;
                case 2:
                    data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    value = getLatitude(data.readString());
                    reply.writeNoException();
                    reply.writeDouble(value);
                    return true;
                // Code 1 leaves the switch and is decoded below it. Codes outside 1 to 7 and the
                // descriptor query fall to Binder's default handling.
                case 1:
                    break;
            } 
            data.enforceInterface("com.welrovex.chaos.host.IDkplatLocationPluginManager");
            boolean enable = isEnable(data.readString());
            reply.writeNoException();
            // A boolean travels as an int, and Proxy treats any nonzero value as true.
            reply.writeInt(enable ? 1 : 0);
            return true;
        }
        
        /**
         * Client side. Each method writes the token and arguments, then waits in transact for the
         * reply because flags are 0. It recycles both Parcels in finally even when the call
         * throws.
         */
        private static class Proxy implements IDkplatLocationPluginManager {
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return "com.welrovex.chaos.host.IDkplatLocationPluginManager";
            }
            
            public boolean isEnable(String packageName) {
                // isEnable declares no RemoteException, so any failure is rethrown unchecked
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        boolean enable;
                        data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                        data.writeString(packageName);
                        this.mRemote.transact(1, data, reply, 0);
                        // readException rethrows an exception recorded by the server before any
                        // result is read. Skipping it would read the exception header as the
                        // result.
                        reply.readException();
                        if (reply.readInt() != 0) {
                            enable = true;
                        } else {
                            enable = false;
                        } 
                        return enable;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    } 
                } catch (Throwable thrown) {
                    // The cast to T is erased, so the original Throwable propagates unchanged
                    // whether checked or not. The returned value is never reached.
                    throw sneakyThrow(thrown);
                }
            }
            
            public double getLatitude(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    data.writeString(packageName);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public double getLongitude(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    data.writeString(packageName);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public String getWifiMac(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    data.writeString(packageName);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public CellInfo getCell(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    CellInfo cellInfo;
                    data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    data.writeString(packageName);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    // Zero means the server wrote no CellInfo, and the method returns null.
                    if (reply.readInt() != 0) {
                        cellInfo = CellInfo.CREATOR.createFromParcel(reply);
                    } else {
                        cellInfo = null;
                    } 
                    return cellInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public List<String> getAllWifiMac(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    data.writeString(packageName);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            public void updateData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.welrovex.chaos.host.IDkplatLocationPluginManager");
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                } 
            }
            
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
