/*
 * Checks that IActivityManager calls survive marshalling through its Stub and Proxy classes
 * against the service registered in BinderRegistry. An anonymous Binder forwards every transaction
 * to that service but reports no local interface. asInterface therefore returns the Proxy, and
 * every call is written to a Parcel and read back from one.
 */
package com.welrovex.chaos.host;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IActivityManagerTest {

    @Test
    public void callsRoundTripThroughStubAndProxy() throws Exception {
        final IBinder service = BinderRegistry.getBinder("IActivityManager");
        // a binder from "another process": no local interface, so asInterface gives the Proxy
        IActivityManager am = IActivityManager.Stub.asInterface(new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
        // Shows that the Parcel path is taken rather than a direct call.
        assertTrue(am.getClass().getName().endsWith("$Proxy"));

        IBinder token = new Binder();
        ComponentName activity = new ComponentName("com.example.demo", "com.example.demo.Main");
        // After this call the service knows the token's component, and task 1 holds the intent
        // with action go.
        am.onActivityCreated(activity, null, token, new Intent("go"), "com.example.demo", 0, 0, 0);
        assertEquals(activity, am.getActivityClassForToken(token));
        assertEquals("go", am.getTaskInfo(1).baseIntent.getAction());
        // No calling package was recorded for this activity, so null comes back across the Parcel.
        assertNull(am.getCallingPackage(token));
        // Destroying the only activity also drops task 1.
        assertTrue(am.onActivityDestroyed(token));
        assertNull(am.getTaskInfo(1));
    }
}
