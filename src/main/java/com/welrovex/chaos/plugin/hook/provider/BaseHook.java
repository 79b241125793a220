/*
 * Turns each IContentProvider call on a proxy into a typed callback that a subclass can override.
 * Arguments are found by their offset from the first Uri parameter, so the leading parameters may
 * differ across API levels without changing the callbacks. Because every default callback runs
 * param.args on base, a subclass that edits param.args and then calls callBase changes what
 * reaches the provider.
 */
package com.welrovex.chaos.plugin.hook.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.welrovex.chaos.plugin.hook.base.HookParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invocation handler for a proxied IContentProvider. invoke runs beforeInvoke, reads the Uri and
 * the other arguments from the binder method's layout (a calling package or AttributionSource comes
 * first; from API 26 query, and from API 30 delete and update, carry their selection in a Bundle)
 * and dispatches by name to the overridable methods below, which by default call the original
 * provider with the possibly rewritten param.args.
 */
public class BaseHook implements InvocationHandler {
    /**
     * The original provider; every default callback and every unmatched method go to it.
     */
    protected final Object base;

    public BaseHook(Object base) {
        this.base = base;
    }

    /**
     * Called before a hook is used directly rather than through a proxy; nothing to set up here.
     */
    public void prepare() {
    }

    /**
     * Runs before any argument is read, with the same array that HookParam then holds, so element
     * changes made here carry through.
     */
    protected void beforeInvoke(Method method, Object... args) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
        beforeInvoke(method, args);
        HookParam param = new HookParam(method, args);
        Class<?>[] types = method.getParameterTypes();
        int u = 0;
        // u ends at the index of the first Uri parameter, or at types.length when there is none;
        // only call and the default branch read no args[u].
        while (u < types.length && types[u] != Uri.class) {
            u++;
        }
        try {
            switch (method.getName()) {
                case "call":
                    // call takes its last three arguments as method, arg and extras, whatever
                    // comes before them; for example, with five arguments these are indexes 2, 3
                    // and 4.
                    int n = args.length;
                    return call(param, (String) args[n - 3], (String) args[n - 2], (Bundle) args[n - 1]);
                case "getType":
                    return getType(param, (Uri) args[u]);
                case "insert":
                    return insert(param, (Uri) args[u], (ContentValues) args[u + 1]);
                case "bulkInsert":
                    return bulkInsert(param, (Uri) args[u], (ContentValues[]) args[u + 1]);
                case "openFile":
                    return openFile(param, (Uri) args[u], (String) args[u + 1]);
                case "openAssetFile":
                    return openAssetFile(param, (Uri) args[u], (String) args[u + 1]);
                case "query":
                    // A Bundle two places after the Uri marks the newer query form: the selection,
                    // its arguments and the sort order come from the Bundle's standard keys, and a
                    // missing key gives null.
                    if (types[u + 2] == Bundle.class) {
                        Bundle q = (Bundle) args[u + 2];
                        return query(param, (Uri) args[u], (String[]) args[u + 1], string(q, ContentResolver.QUERY_ARG_SQL_SELECTION),
                                strings(q), string(q, ContentResolver.QUERY_ARG_SQL_SORT_ORDER));
                    }
                    // Older form: projection, selection, selection arguments and sort order follow
                    // the Uri in that order.
                    return query(param, (Uri) args[u], (String[]) args[u + 1], (String) args[u + 2], (String[]) args[u + 3], (String) args[u + 4]);
                case "delete":
                    // In the newer delete form the Bundle sits directly after the Uri.
                    if (types[u + 1] == Bundle.class) {
                        Bundle q = (Bundle) args[u + 1];
                        return delete(param, (Uri) args[u], string(q, ContentResolver.QUERY_ARG_SQL_SELECTION), strings(q));
                    }
                    return delete(param, (Uri) args[u], (String) args[u + 1], (String[]) args[u + 2]);
                case "update":
                    // In the newer update form the Bundle follows the ContentValues.
                    if (types[u + 2] == Bundle.class) {
                        Bundle q = (Bundle) args[u + 2];
                        return update(param, (Uri) args[u], (ContentValues) args[u + 1], string(q, ContentResolver.QUERY_ARG_SQL_SELECTION), strings(q));
                    }
                    return update(param, (Uri) args[u], (ContentValues) args[u + 1], (String) args[u + 2], (String[]) args[u + 3]);
                default:
                    // Methods with no callback go straight to the original with the arguments
                    // unchanged.
                    return callBase(param);
            }
        } catch (InvocationTargetException e) {
            // Unwraps the exception that reflection wrapped around the provider's own exception,
            // so the provider's exception is what gets thrown.
            throw e.getCause();
        }
    }

    private static String string(Bundle bundle, String key) {
        // A null Bundle gives a null selection, so a query sent without query arguments reads as
        // having none.
        return bundle == null ? null : bundle.getString(key);
    }

    private static String[] strings(Bundle bundle) {
        return bundle == null ? null : bundle.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
    }

    @SuppressWarnings("unchecked")
    protected <T> T callBase(HookParam param) throws InvocationTargetException {
        try {
            return (T) param.method.invoke(base, param.args);
        } catch (IllegalAccessException e) {
            // IllegalAccessException becomes unchecked, because the callbacks declare only
            // InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }

    public Bundle call(HookParam param, String method, String arg, Bundle extras) throws InvocationTargetException {
        return callBase(param);
    }

    public Uri insert(HookParam param, Uri url, ContentValues values) throws InvocationTargetException {
        return callBase(param);
    }

    public Cursor query(HookParam param, Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws InvocationTargetException {
        return callBase(param);
    }

    public String getType(HookParam param, Uri url) throws InvocationTargetException {
        return callBase(param);
    }

    public int bulkInsert(HookParam param, Uri url, ContentValues[] values) throws InvocationTargetException {
        // The explicit Integer type argument lets the boxed result unbox into the int return.
        return this.<Integer>callBase(param);
    }

    public int delete(HookParam param, Uri url, String selection, String[] selectionArgs) throws InvocationTargetException {
        return this.<Integer>callBase(param);
    }

    public int update(HookParam param, Uri url, ContentValues values, String selection, String[] selectionArgs) throws InvocationTargetException {
        return this.<Integer>callBase(param);
    }

    public ParcelFileDescriptor openFile(HookParam param, Uri url, String mode) throws InvocationTargetException {
        return callBase(param);
    }

    public AssetFileDescriptor openAssetFile(HookParam param, Uri url, String mode) throws InvocationTargetException {
        return callBase(param);
    }
}
