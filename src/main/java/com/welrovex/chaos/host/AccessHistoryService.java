/*
 * Host-side binder service that stores one access-history entry each time a package reads SMS, the
 * call log or the address book. Each method builds the matching entity with the package name and
 * the current time, then hands it to a new table manager bound to the host context. The three
 * methods share no state and can be called in any order.
 */
package com.welrovex.chaos.host;

import com.daldato.zebra.entity.AddressBookAccessHistory;
import com.daldato.zebra.entity.CallLogAccessHistory;
import com.daldato.zebra.entity.SmsAccessHistory;
import com.daldato.zebra.sqlite.dao.AddressBookAccessHistoryManager;
import com.daldato.zebra.sqlite.dao.CallLogAccessHistoryManager;
import com.daldato.zebra.sqlite.dao.SmsAccessHistoryManager;
import com.welrovex.chaos.core.ChaosCore;

/**
 * Records that an installed app read SMS, the call log or contacts, in the app's access-history
 * tables, stamped with the current time.
 */
public class AccessHistoryService extends IDkplatAccessHistoryManager.Stub {

    @Override
    public void addSmsAccessHistory(String pkg) {
        SmsAccessHistory history = new SmsAccessHistory();
        history.setPkg(pkg);
        // System.currentTimeMillis is wall-clock time, so stored times follow the device clock and
        // shift if it is changed.
        history.setAccessTime(System.currentTimeMillis());
        // A manager is built on each call, so this class holds no database handle between calls;
        // ChaosCore's context must already be set.
        new SmsAccessHistoryManager(ChaosCore.getInstance().getContext()).add(history);
    }

    @Override
    public void addCallLogAccessHistory(String pkg) {
        CallLogAccessHistory history = new CallLogAccessHistory();
        history.setPkg(pkg);
        history.setAccessTime(System.currentTimeMillis());
        new CallLogAccessHistoryManager(ChaosCore.getInstance().getContext()).add(history);
    }

    @Override
    public void addAddressBookAccessHistory(String pkg) {
        AddressBookAccessHistory history = new AddressBookAccessHistory();
        history.setPkg(pkg);
        history.setAccessTime(System.currentTimeMillis());
        new AddressBookAccessHistoryManager(ChaosCore.getInstance().getContext()).add(history);
    }
}
