/*
 * Forwards account operations from plugin code to an ICAccountManager implementation supplied by
 * ServiceLocator, with one wrapper per remote method. Each wrapper fetches the service again and
 * passes its arguments through unchanged. It catches RemoteException, prints the stack trace and
 * returns a fallback: null for arrays, strings and maps, false for booleans, 0 for the visibility
 * int, and nothing for void calls. Void wrappers that take an IAccountManagerResponse return
 * nothing themselves, so any result has to come back through that response object.
 */
package com.welrovex.chaos.plugin.common;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;
import android.os.RemoteException;

import com.welrovex.chaos.host.ICAccountManager;

import java.util.Map;

public class AccountManagerProxy {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static AccountManagerProxy instance = new AccountManagerProxy();

    public static AccountManagerProxy getInstance() {
        return instance;
    }

    /**
     * Asks ServiceLocator on each call rather than caching, so every wrapper uses whatever
     * implementation it returns at that moment. Apart from getPassword2, the wrappers catch only
     * RemoteException, so a failure of another kind from this lookup or from the call reaches the
     * caller.
     */
    public ICAccountManager getService() {
        return ServiceLocator.getService(ICAccountManager.class);
    }

    /**
     * Returns null when the remote call fails, so callers cannot tell a failed call from an
     * implementation that itself returned null.
     */
    public AuthenticatorDescription[] getAuthenticatorTypes2() {
        try {
            return getService().getAuthenticatorTypes();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The outcome is reported through response. When the call throws RemoteException, the
     * exception is only printed and this method returns normally, with no sign of the failure.
     */
    public void removeAccount2(IAccountManagerResponse response, Account account, boolean expectActivityLaunch) {
        try {
            getService().removeAccount(response, account, expectActivityLaunch);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void getAuthToken2(IAccountManagerResponse response, Account account, String authTokenType, boolean notifyOnAuthFailure, boolean expectActivityLaunch, Bundle options){

        try {
            getService().getAuthToken(response, account, authTokenType, notifyOnAuthFailure, expectActivityLaunch, options);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A false result covers both a refused add reported by the service and a RemoteException, and
     * callers cannot tell the two apart.
     */
    public boolean addAccountExplicitly2(Account account, String password, Bundle userdata) {
        try {
            return getService().addAccountExplicitly(account, password, userdata);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * accountType is passed as given, including null. How null is treated is up to the
     * ICAccountManager implementation.
     */
    public Account[] getAccounts2(String accountType) {
        try {
            return getService().getAccounts(accountType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String peekAuthToken2(Account account, String authTokenType) {
        try {
            return getService().peekAuthToken(account, authTokenType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getPreviousName2(Account account) {
        try {
            return getService().getPreviousName(account);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void hasFeatures2(IAccountManagerResponse response, Account account, String[] features) {
        try {
            getService().hasFeatures(response, account, features);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to accountAuthenticated and returns its answer; a RemoteException gives false.
     */
    public boolean isAccountAuthenticated(Account account) {

        try {
            return getService().accountAuthenticated(account);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearPassword2(Account account) {
        try {
            getService().clearPassword(account);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void renameAccount2(IAccountManagerResponse response, Account accountToRename, String newName) {
        try {
            getService().renameAccount(response, accountToRename, newName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setPassword2(Account account, String password) {
        try {
            getService().setPassword(account, password);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * options and requiredFeatures are forwarded as given. The final modifiers only stop them
     * being reassigned inside this method.
     */
    public void addAccount2(IAccountManagerResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, boolean expectActivityLaunch, final Bundle options) {
        try {
            getService().addAccount(response, accountType, authTokenType, requiredFeatures, expectActivityLaunch, options);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateCredentials2(IAccountManagerResponse response, Account account, String authTokenType, boolean expectActivityLaunch, final Bundle loginOptions) {
        try {
            getService().updateCredentials(response, account, authTokenType, expectActivityLaunch, loginOptions);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean removeAccountExplicitly2(Account account) {
        try {
            return getService().removeAccountExplicitly(account);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setUserData2(Account account, String key, String value) {
        try {
            getService().setUserData(account, key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void editProperties2(IAccountManagerResponse response, final String accountType, boolean expectActivityLaunch) {
        try {
            getService().editProperties(response, accountType, expectActivityLaunch);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both strings reach the service unchanged, and the label comes back only through response.
     */
    public void getAuthTokenLabel2(IAccountManagerResponse response, String accountType, String authTokenType) {
        try {
            getService().getAuthTokenLabel(response, accountType, authTokenType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void confirmCredentials2(IAccountManagerResponse response, final Account account, final Bundle options, boolean expectActivityLaunch) {
        try {
            getService().confirmCredentials(response, account, options, expectActivityLaunch);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void invalidateAuthToken2(final String accountType, final String authToken) {
        try {
            getService().invalidateAuthToken(accountType, authToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void getAccountsByFeatures2(IAccountManagerResponse response, String type, String[] features) {

        try {
            getService().getAccountsByFeatures(response, type, features);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setAuthToken2(Account account, final String authTokenType, final String authToken) {

        try {
            getService().setAuthToken(account, authTokenType, authToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other wrappers, this one catches every Exception, not only RemoteException, and
     * returns null for any of them. The return type is Object, so callers get the service's result
     * untyped.
     */
    public Object getPassword2(final Account account) {
        try {
            return getService().getPassword(account);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUserData2(Account account, String key) {
        try {
            return getService().getUserData(account, key);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A false result covers both a visibility change the service declined and a RemoteException.
     */
    public boolean setAccountVisibility2(Account account, String packageName, int newVisibility) {
        try {
            return getService().setAccountVisibility(account, packageName, newVisibility);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 0 is returned on RemoteException, so a failed call reads the same as a service result of 0.
     */
    public int getAccountVisibility2(Account account, String packageName) {
        try {
            return getService().getAccountVisibility(account, packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * visibility is a raw Map passed through unchanged, and no key or value types are checked
     * here.
     */
    public boolean addAccountExplicitlyWithVisibility2(Account account, String password, Bundle extras, Map visibility) {
        try {
            return getService().addAccountExplicitlyWithVisibility(account, password, extras, visibility);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null result means the call failed, unless the service itself returned null.
     */
    public Map getAccountsAndVisibilityForPackage2(String packageName, String accountType) {
        try {
            return getService().getAccountsAndVisibilityForPackage(packageName, accountType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map getPackagesAndVisibilityForAccount2(Account account) {
        try {
            return getService().getPackagesAndVisibilityForAccount(account);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
