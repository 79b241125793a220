/*
 * Takes over the job scheduler service so that scheduling, cancelling, listing and enqueuing jobs
 * go to JobSchedulerClient instead of the real IJobScheduler binder. Each nested MethodHook
 * handles one binder method and never calls through to the original. Results come straight from
 * the client's methods ending in 2, except that the two cancel hooks return 0. The getPendingJob
 * and enqueue hooks are added only on the Android releases that have those methods. enqueue first
 * rebuilds the caller's JobWorkItem with createJobWorkItem.
 */
package com.welrovex.chaos.plugin.hook.android.jobscheduler;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welrovex.chaos.helper.utils.IntentUtils;
import com.welrovex.chaos.plugin.PluginServiceImpl;
import com.welrovex.chaos.plugin.common.JobSchedulerClient;
import com.welrovex.chaos.plugin.hook.base.MethodHook;
import com.welrovex.chaos.plugin.hook.base.ServiceHook;

import java.lang.reflect.Method;

import reflect.android.app.job.IJobScheduler;
import reflect.android.app.job.JobWorkItem;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerServiceHook extends ServiceHook {

    public JobSchedulerServiceHook() {
        super(IJobScheduler.Stub.asInterface, Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public void registerHookMethods() {
        super.registerHookMethods();
        addMethodHook(new ScheduleJobHook());
        addMethodHook(new GetAllPendingJobsHook());
        addMethodHook(new CancelAllJobsHook());
        addMethodHook(new CancelJobHook());
        // getPendingJob exists from API 24 (N) and enqueue from API 26 (O), so they are hooked
        // only on those releases and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            addMethodHook(new GetPendingJobHook());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addMethodHook(new EnqueueJobHook());
        }
    }

    static class ScheduleJobHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "schedule";
        }

        @Override
        public Object invoke(Object who, Method method, Object... args) {
            // args[0] is cast straight to JobInfo, and schedule2's result becomes the binder
            // call's result.
            JobInfo jobInfo = (JobInfo) args[0];
            return JobSchedulerClient.getInstance().schedule2(jobInfo);
        }
    }

    static class CancelAllJobsHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "cancelAll";
        }

        @Override
        public Object invoke(Object who, Method method, Object... args) {
            JobSchedulerClient.getInstance().cancelAll2();
            // cancelAll2 gives nothing back that is used; 0 is returned as the call's result.
            return 0;
        }
    }

    static class CancelJobHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "cancel";
        }

        @Override
        public Object invoke(Object who, Method method, Object... args) {
            // Unboxes the job id from args[0]; a non-Integer argument would throw
            // ClassCastException.
            int jobId = ((int) args[0]);
            JobSchedulerClient.getInstance().cancel2(jobId);
            return 0;
        }
    }

    static class GetAllPendingJobsHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "getAllPendingJobs";
        }

        @Override
        public Object invoke(Object who, Method method, Object... args) {
            // Pending jobs are read only from the client; the real scheduler is not queried.
            return JobSchedulerClient.getInstance().getAllPendingJobs2();
        }
    }

    private class GetPendingJobHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "getPendingJob";
        }

        @Override
        public Object invoke(Object who, Method method, Object... args) {
            int jobId = ((int) args[0]);
            // The lookup by job id is answered by the client alone.
            return JobSchedulerClient.getInstance().getPendingJob2(jobId);
        }
    }

    /**
     * Non-static, so it can call the outer instance's createJobWorkItem.
     */
    private class EnqueueJobHook extends MethodHook {

        @Override
        public String getMethodName() {
            return "enqueue";
        }

        @Override
        public Object invoke(Object who, Method method, Object... args) {
            JobInfo jobInfo = (JobInfo) args[0];
            // args[1] is the caller's work item. It is copied, with its intent rewritten for
            // PluginServiceImpl's plugin package, before enqueue2 receives it. A null work item is
            // passed on as null.
            Object jobWorkItem = createJobWorkItem(args[1], PluginServiceImpl.getInstance().pluginPkgName);
            return JobSchedulerClient.getInstance().enqueue2(jobInfo, (android.app.job.JobWorkItem) jobWorkItem);
        }
    }

    /**
     * Returns null for a null obj. Otherwise it wraps obj's intent in a proxy intent built by
     * IntentUtils.buildProxyIntent, constructs a new JobWorkItem from it, and copies mWorkId,
     * mGrants and mDeliveryCount over through reflection.
     */
    private Object createJobWorkItem(Object obj, String packageName){
        if (obj == null){
            return null;
        }
        // new android.content.Intent
        Intent intent = IntentUtils.buildProxyIntent(4, packageName, JobWorkItem.getIntent.invoke(obj), null);
        // new JobWorkItem
        Object jobWorkItem = JobWorkItem.ctor.newInstance(intent);
        // mWorkId
        // The constructor takes only the intent, so these fields must be set afterwards. Otherwise
        // the copy would lose the original's values.
        JobWorkItem.mWorkId.setValue(jobWorkItem, JobWorkItem.mWorkId.getValue(obj));
        // mGrants
        JobWorkItem.mGrants.setValue(jobWorkItem, JobWorkItem.mGrants.getValue(obj));
        // mDeliveryCount
        JobWorkItem.mDeliveryCount.setValue(jobWorkItem, JobWorkItem.mDeliveryCount.getValue(obj));
        // The result is typed Object because it is built reflectively; the caller casts it to
        // android.app.job.JobWorkItem.
        return jobWorkItem;
    }
}
