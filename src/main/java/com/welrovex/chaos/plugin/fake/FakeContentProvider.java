/*
 * Answers a single provider call, "initProcess", that prepares the plugin service in this process
 * and returns its binder. The handler waits for ChaosCore's init condition if one is present. It
 * then passes the app-thread binder from the request extras to PluginServiceImpl.initProcess and
 * replies with the service binder and this process's pid. All data operations are inert, and the
 * nested C0 to C79 subclasses add no code, so each one behaves exactly like this class.
 */
package com.welrovex.chaos.plugin.fake;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.util.Log;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.plugin.PluginServiceImpl;

public class FakeContentProvider extends ContentProvider {
    /**
     * Log tag taken from the canonical class name. For a nested subclass this field still names
     * FakeContentProvider, because the class literal is fixed here.
     */
    final String TAG = FakeContentProvider.class.getCanonicalName();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Comparing the literal against method keeps a null method name from throwing. Any other
        // or null method gets a null reply.
        if ("initProcess".equals(method)) {
            Logger.error(TAG, "收到 启动一个插件进程，并初始化的名命令 initProcess");
            return initProcess(extras);
        }
        return null;
    }

    private Bundle initProcess(Bundle extras) {
        // A non-null condition is waited on with block(). That call returns at once if the
        // condition is already open, and otherwise holds this thread, and so the caller of call(),
        // until the condition is opened elsewhere.
        ConditionVariable v = ChaosCore.getInstance().getInitCondition();
        if (v != null) {
            Log.d("优化", "ChaosCore还没完成初始化操作，先阻塞等待...");
            v.block();
            Log.d("优化", "ChaosCore已经完成初始化操作，阻塞恢复运行...");
        }
        // The app-thread binder comes from the request extras under KEY_APP_THREAD and is passed
        // to PluginServiceImpl as is.
        IBinder appThread = BundleHelper.getBinder(extras, ChaosConstants.KEY_APP_THREAD);
        PluginServiceImpl pluginBinder = PluginServiceImpl.getInstance();
        // initProcess runs before the reply is built, so the binder returned below belongs to a
        // service whose initProcess has already completed for this request.
        pluginBinder.initProcess(appThread);

        // The reply always carries the service binder under KEY_BINDER and this process's pid
        // under KEY_PID, in a fresh bundle separate from the request extras.
        Bundle r = new Bundle();
        BundleHelper.putBinder(r, ChaosConstants.KEY_BINDER, pluginBinder.asBinder());
        r.putInt(ChaosConstants.KEY_PID, android.os.Process.myPid());
        return r;
    }

    /**
     * The data methods are inert. delete and update report 0 rows, while getType, insert and query
     * return null, so any data request gets an empty answer.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Returning true reports a successful load. No setup happens here, and all work waits for an
     * "initProcess" call.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * C79 down to C0 add no code. Each one behaves exactly like FakeContentProvider and differs
     * only in its class name.
     */
    public static class C79 extends FakeContentProvider {}
    public static class C78 extends FakeContentProvider {}
    public static class C77 extends FakeContentProvider {}
    public static class C76 extends FakeContentProvider {}
    public static class C75 extends FakeContentProvider {}
    public static class C74 extends FakeContentProvider {}
    public static class C73 extends FakeContentProvider {}
    public static class C72 extends FakeContentProvider {}
    public static class C71 extends FakeContentProvider {}
    public static class C70 extends FakeContentProvider {}
    public static class C69 extends FakeContentProvider {}
    public static class C68 extends FakeContentProvider {}
    public static class C67 extends FakeContentProvider {}
    public static class C66 extends FakeContentProvider {}
    public static class C65 extends FakeContentProvider {}
    public static class C64 extends FakeContentProvider {}
    public static class C63 extends FakeContentProvider {}
    public static class C62 extends FakeContentProvider {}
    public static class C61 extends FakeContentProvider {}
    public static class C60 extends FakeContentProvider {}
    public static class C59 extends FakeContentProvider {}
    public static class C58 extends FakeContentProvider {}
    public static class C57 extends FakeContentProvider {}
    public static class C56 extends FakeContentProvider {}
    public static class C55 extends FakeContentProvider {}
    public static class C54 extends FakeContentProvider {}
    public static class C53 extends FakeContentProvider {}
    public static class C52 extends FakeContentProvider {}
    public static class C51 extends FakeContentProvider {}
    public static class C50 extends FakeContentProvider {}
    public static class C49 extends FakeContentProvider {}
    public static class C48 extends FakeContentProvider {}
    public static class C47 extends FakeContentProvider {}
    public static class C46 extends FakeContentProvider {}
    public static class C45 extends FakeContentProvider {}
    public static class C44 extends FakeContentProvider {}
    public static class C43 extends FakeContentProvider {}
    public static class C42 extends FakeContentProvider {}
    public static class C41 extends FakeContentProvider {}
    public static class C40 extends FakeContentProvider {}
    public static class C39 extends FakeContentProvider {}
    public static class C38 extends FakeContentProvider {}
    public static class C37 extends FakeContentProvider {}
    public static class C36 extends FakeContentProvider {}
    public static class C35 extends FakeContentProvider {}
    public static class C34 extends FakeContentProvider {}
    public static class C33 extends FakeContentProvider {}
    public static class C32 extends FakeContentProvider {}
    public static class C31 extends FakeContentProvider {}
    public static class C30 extends FakeContentProvider {}
    public static class C29 extends FakeContentProvider {}
    public static class C28 extends FakeContentProvider {}
    public static class C27 extends FakeContentProvider {}
    public static class C26 extends FakeContentProvider {}
    public static class C25 extends FakeContentProvider {}
    public static class C24 extends FakeContentProvider {}
    public static class C23 extends FakeContentProvider {}
    public static class C22 extends FakeContentProvider {}
    public static class C21 extends FakeContentProvider {}
    public static class C20 extends FakeContentProvider {}
    public static class C19 extends FakeContentProvider {}
    public static class C18 extends FakeContentProvider {}
    public static class C17 extends FakeContentProvider {}
    public static class C16 extends FakeContentProvider {}
    public static class C15 extends FakeContentProvider {}
    public static class C14 extends FakeContentProvider {}
    public static class C13 extends FakeContentProvider {}
    public static class C12 extends FakeContentProvider {}
    public static class C11 extends FakeContentProvider {}
    public static class C10 extends FakeContentProvider {}
    public static class C9 extends FakeContentProvider {}
    public static class C8 extends FakeContentProvider {}
    public static class C7 extends FakeContentProvider {}
    public static class C6 extends FakeContentProvider {}
    public static class C5 extends FakeContentProvider {}
    public static class C4 extends FakeContentProvider {}
    public static class C3 extends FakeContentProvider {}
    public static class C2 extends FakeContentProvider {}
    public static class C1 extends FakeContentProvider {}
    public static class C0 extends FakeContentProvider {}
}
