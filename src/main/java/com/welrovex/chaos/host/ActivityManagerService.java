/*
 * Keeps activity bookkeeping for installed apps inside the host. A start first resolves the
 * target, then binds a stub slot for the target's process by calling that slot's provider with
 * initProcess, and finally launches the slot's stub activity with the original intent and its info
 * packed in. The slot later reports creation, resume and destruction by token, and these records
 * are kept in an ordered map and grouped into tasks by affinity. Slots, records, tasks and pending
 * intents are shared state guarded by this object's monitor; a slot must be bound before its
 * client or pid can be used.
 */
package com.welrovex.chaos.host;

import android.app.IServiceConnection;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.welrovex.chaos.constants.ChaosConstants;
import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.core.ProcessNameHelper;
import com.welrovex.chaos.helper.compat.BundleHelper;
import com.welrovex.chaos.helper.utils.IntentUtils;
import com.welrovex.chaos.parcel.ActivityIntentData;
import com.welrovex.chaos.parcel.AppTaskInfo;
import com.welrovex.chaos.parcel.PendingResultData;
import com.welrovex.chaos.parcel.VParceledListSlice;
import com.welrovex.chaos.plugin.IPluginService;
import com.welrovex.chaos.plugin.common.ProviderCaller;
import com.welrovex.chaos.plugin.fake.FakeManifest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's activity manager for installed apps. Each app process gets a stub slot n
 * (FakeManifest: activity FakeActivity$Cn, provider plugin_provider_n), bound through the slot's
 * provider; an activity start launches the slot's stub activity carrying the app's intent
 * (ActivityIntentData) and the launch's UI callback. It keeps what the slots report about
 * activities by token, and the package of each pending intent.
 * Stand-in: running the installed app's own code in its slot is not rebuilt. The stub stands for
 * the app's activity, and the app's services, providers and receivers never run, so the calls
 * about them find nothing running.
 */
public class ActivityManagerService extends IActivityManager.Stub {
    /**
     * One entry per stub slot, where null marks a free slot; the index is the n used for the stub
     * activity name and the provider authority.
     */
    private final Slot[] slots = new Slot[FakeManifest.STUB_COUNT];
    /**
     * Insertion-ordered, so iteration runs from the activity that came to the front earliest to
     * the latest; onActivityResumed reinserts records to keep that order.
     */
    private final Map<IBinder, Record> records = new LinkedHashMap<>();
    /**
     * Maps an affinity to a task id. Ids are given from 1 in order of first sight, and nothing
     * here removes entries, so an id is never reused.
     */
    private final Map<String, Integer> tasks = new HashMap<>();
    /**
     * Maps a pending-intent binder to the package name passed in as who.
     */
    private final Map<IBinder, String> pendingIntents = new HashMap<>();

    private static class Slot {
        /**
         * A fresh Binder per slot names the slot to getPackageForToken; it is handed to the slot's
         * provider when the slot is bound.
         */
        final IBinder token = new Binder();
        final String processName;
        final String pkg;
        /**
         * Set only when the provider call returns a bundle; otherwise client stays null and pid
         * stays 0, so callers check client for null.
         */
        IPluginService client;
        int pid;

        Slot(String processName, String pkg) {
            this.processName = processName;
            this.pkg = pkg;
        }
    }

    private static class Record {
        ComponentName component;
        /**
         * The activity that started this one, which getCallingActivity hands back.
         */
        ComponentName caller;
        Intent intent;
        int taskId;
    }

    /**
     * The slot of the app process, bound now if it has none; -1 when every slot is taken.
     */
    private synchronized int bindSlot(String processName, String pkg) {
        int free = -1;
        for (int i = 0; i < slots.length; i++) {
            // Matching is by process name alone, so an existing slot is returned even if a
            // different pkg is asked for.
            if (slots[i] != null && slots[i].processName.equals(processName)) {
                return i;
            }
            // Remembers the lowest free index while the loop goes on looking for an existing
            // match.
            if (slots[i] == null && free < 0) {
                free = i;
            }
        }
        if (free >= 0) {
            // The slot is stored before the provider call, so it stays taken even if the call
            // fails; its token travels under KEY_APP_THREAD.
            Slot slot = slots[free] = new Slot(processName, pkg);
            Bundle extras = new Bundle();
            BundleHelper.putBinder(extras, ChaosConstants.KEY_APP_THREAD, slot.token);
            // Example: with slots 0 and 2 taken and 1 free, a new process gets index 1, and the
            // call goes to the authority FakeManifest gives for 1.
            Bundle result = ProviderCaller.callProvider(FakeManifest.getFakeAuthority(free), "initProcess", null, extras);
            if (result != null) {
                slot.client = IPluginService.Stub.asInterface(BundleHelper.getBinder(result, ChaosConstants.KEY_BINDER));
                slot.pid = result.getInt(ChaosConstants.KEY_PID);
            }
        }
        return free;
    }

    @Override
    public synchronized int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode) {
        // Without info the intent is resolved through ChaosCore; if that also fails, -1 is
        // returned before any slot is bound.
        if (info == null) {
            info = ChaosCore.getInstance().resolveActivityInfo(intent);
        }
        int index = info == null ? -1 : bindSlot(IntentUtils.getProcessName(info), info.packageName);
        if (index < 0) {
            return -1;
        }
        // the slot runs in this process, which is where the app's activity runs
        ActivityInfo slotInfo = new ActivityInfo(info);
        slotInfo.processName = ProcessNameHelper.getProcessName();
        // The stub component is in the host package. FLAG_ACTIVITY_NEW_TASK is needed because the
        // host context used to start it need not be an activity.
        Intent stub = new Intent().setClassName(ChaosCore.getInstance().getPackageName(), FakeManifest.getFakeActivityName(index));
        stub.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Packs the original intent, the copied info with the host process name, and the real
        // component into the stub intent for the stub to read back.
        new ActivityIntentData(intent, slotInfo, IntentUtils.toComponentName(info)).saveToIntent(stub);
        // The callback bundle moves from the original intent to the top level of the stub intent.
        stub.putExtra(ChaosConstants.EXTRA_CALLBACK_BUNDLE, intent.getBundleExtra(ChaosConstants.EXTRA_CALLBACK_BUNDLE));
        ChaosCore.getInstance().getContext().startActivity(stub, options);
        // 0 means the stub start was issued; -1 means there was no activity info or no free slot.
        return 0;
    }

    @Override
    public int startActivities(Intent[] intents, String[] resolvedTypes, IBinder token, Bundle options) {
        // Starts the intents in order and stops at the first failure, returning its -1; an empty
        // array also returns -1.
        int result = -1;
        for (Intent intent : intents) {
            result = startActivity(intent, null, token, options, null, 0);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public synchronized void onActivityCreated(ComponentName component, ComponentName caller, IBinder token, Intent intent, String affinity, int launchMode, int flags, int userId) {
        Record record = new Record();
        record.component = component;
        record.caller = caller;
        record.intent = intent;
        Integer task = tasks.get(affinity);
        if (task == null) {
            // A new affinity gets the next id: with two affinities known, a third becomes task 3.
            tasks.put(affinity, task = tasks.size() + 1);
        }
        record.taskId = task;
        // A token reported twice keeps its old place, since putting an existing key into an
        // insertion-ordered LinkedHashMap does not move it.
        records.put(token, record);
    }

    /**
     * The resumed activity moves to the top: records are kept in the order they came to the front.
     */
    @Override
    public synchronized void onActivityResumed(IBinder token) {
        // Remove and then put moves the record to the end of the map; an unknown token is ignored.
        Record record = records.remove(token);
        if (record != null) {
            records.put(token, record);
        }
    }

    @Override
    public synchronized boolean onActivityDestroyed(IBinder token) {
        return records.remove(token) != null;
    }

    @Override
    public synchronized AppTaskInfo getTaskInfo(int taskId) {
        Record base = null;
        Record top = null;
        // Walks in front order, so the first match is the base and the last is the top; records
        // A(task 1), B(task 2), C(task 1) give base A and top C.
        for (Record record : records.values()) {
            if (record.taskId == taskId) {
                base = base == null ? record : base;
                top = record;
            }
        }
        // The task's intent and base come from the base record; an id with no live records gives
        // null.
        return base == null ? null : new AppTaskInfo(taskId, base.intent, base.component, top.component);
    }

    @Override
    public synchronized ComponentName getCallingActivity(IBinder token) {
        Record record = records.get(token);
        return record == null ? null : record.caller;
    }

    @Override
    public String getCallingPackage(IBinder token) {
        ComponentName caller = getCallingActivity(token);
        return caller == null ? null : caller.getPackageName();
    }

    /**
     * The package of a slot's token, or of an activity's.
     */
    @Override
    public synchronized String getPackageForToken(IBinder token) {
        // Slot tokens are compared by identity and checked before activity tokens.
        for (Slot slot : slots) {
            if (slot != null && slot.token == token) {
                return slot.pkg;
            }
        }
        ComponentName component = getActivityClassForToken(token);
        return component == null ? null : component.getPackageName();
    }

    @Override
    public synchronized ComponentName getActivityClassForToken(IBinder token) {
        Record record = records.get(token);
        return record == null ? null : record.component;
    }

    @Override
    public ComponentName startService(IBinder caller, Intent service, String resolvedType) {
        return null;
    }

    @Override
    public int stopService(IBinder caller, Intent service, String resolvedType) {
        return 0;
    }

    @Override
    public boolean stopServiceToken(ComponentName className, IBinder token, int startId) {
        return false;
    }

    @Override
    public void setServiceForeground(ComponentName className, IBinder token, int id, Notification notification, boolean keepNotification) {
    }

    @Override
    public int bindService(IBinder caller, IBinder token, Intent service, String resolvedType, IServiceConnection connection, int flags) {
        return 0;
    }

    @Override
    public boolean unbindService(IServiceConnection connection) {
        return false;
    }

    @Override
    public void unbindFinished(IBinder token, Intent service, boolean doRebind) {
    }

    @Override
    public void serviceDoneExecuting(IBinder token, int type, int startId, int res) {
    }

    @Override
    public IBinder peekService(Intent service, String resolvedType) {
        return null;
    }

    @Override
    public void publishService(IBinder token, Intent intent, IBinder service) {
    }

    @Override
    public VParceledListSlice getServices(int maxNum, int flags) {
        return new VParceledListSlice<>(Collections.emptyList());
    }

    @Override
    public void processRestarted(String processName, String pkg) {
        // A restarted process takes the same bindSlot path, so it keeps its slot if its name is
        // still bound or else takes a free one.
        bindSlot(processName, pkg);
    }

    @Override
    public synchronized String getAppProcessName(int pid) {
        for (Slot slot : slots) {
            if (slot != null && slot.pid == pid) {
                return slot.processName;
            }
        }
        return null;
    }

    @Override
    public synchronized void killApplicationProcess(String processName) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].processName.equals(processName)) {
                // Only the slot entry is cleared; no call goes to the process, and its activity
                // records remain.
                slots[i] = null;
            }
        }
    }

    /**
     * Frees the app's slots and forgets its activities.
     */
    @Override
    public synchronized void killAppByPkg(String pkg) {
        for (int i = 0; i < slots.length; i++) {
            // Every slot of the package is cleared, since several process names of one package can
            // each hold a slot.
            if (slots[i] != null && slots[i].pkg.equals(pkg)) {
                slots[i] = null;
            }
        }
        for (Iterator<Record> it = records.values().iterator(); it.hasNext(); ) {
            // Removal goes through the iterator, because removing from the map directly while
            // iterating would throw ConcurrentModificationException.
            if (it.next().component.getPackageName().equals(pkg)) {
                it.remove();
            }
        }
    }

    @Override
    public void appDoneExecuting() {
    }

    @Override
    public synchronized List<String> getProcessPkgList(int pid) {
        List<String> pkgs = new ArrayList<>();
        for (Slot slot : slots) {
            // Several slots can share a pid, so the contains check keeps each package only once.
            if (slot != null && slot.pid == pid && !pkgs.contains(slot.pkg)) {
                pkgs.add(slot.pkg);
            }
        }
        return pkgs;
    }

    @Override
    public boolean isAppPid(int pid) {
        return getAppProcessName(pid) != null;
    }

    /**
     * Slots run under the host's uid.
     */
    @Override
    public int getUidByPid(int pid) {
        // Example: the pid of a bound slot gives the host's uid, and any other pid gives -1.
        return isAppPid(pid) ? Process.myUid() : -1;
    }

    /**
     * Asks the slot of the provider's process for the provider's binder.
     */
    @Override
    public IBinder acquireProviderClient(ProviderInfo info) throws RemoteException {
        // Binds the slot first, so asking for a provider can bind a new slot; -1 or a slot without
        // a client gives null.
        int index = bindSlot(IntentUtils.getProcessName(info), info.packageName);
        IPluginService client = index < 0 ? null : slots[index].client;
        return client == null ? null : client.acquireProviderClient(info);
    }

    @Override
    public synchronized void addPendingIntent(IBinder receiver, String who) {
        // A later call with the same receiver replaces the stored package.
        pendingIntents.put(receiver, who);
    }

    @Override
    public int initProcess(String processName, String pkg) {
        // Returns the slot index, or -1 when every slot is taken.
        return bindSlot(processName, pkg);
    }

    @Override
    public boolean isVAServiceToken(IBinder token) {
        return false;
    }

    @Override
    public void broadcastFinish(PendingResultData res) {
    }

    @Override
    public synchronized String getPackageForIntentSender(IBinder token) {
        // Null for a binder that was never passed to addPendingIntent.
        return pendingIntents.get(token);
    }
}
