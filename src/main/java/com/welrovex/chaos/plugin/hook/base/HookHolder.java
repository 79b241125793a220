/*
 * Pairs a ValueHolder's proxy with a Binder that stands in for the service in lookups. Code that
 * turns this binder into an interface gets the proxy through queryLocalInterface. Raw transact
 * calls reach the original service's binder unchanged.
 */
package com.welrovex.chaos.plugin.hook.base;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A ValueHolder for a system service, with a binder that hands out the hooked interface to
 * whoever looks the service up and passes raw transactions to the original binder.
 */
public class HookHolder extends ValueHolder<IInterface> {
    private final Binder binder = new Binder() {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // The proxy is returned for any descriptor asked, without comparing it.
            return getProxyInterface();
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Forwards the transaction to the binder of the held original, so the service still
            // answers calls that bypass the proxy.
            return base.asBinder().transact(code, data, reply, flags);
        }
    };

    public HookHolder(IInterface base) {
        super(base);
    }

    public Binder getBinder() {
        return binder;
    }
}
