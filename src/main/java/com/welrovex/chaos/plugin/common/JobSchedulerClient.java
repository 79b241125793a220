/*
 * A singleton client that forwards job scheduling calls to the remote IJobScheduler, fetched
 * through ServiceLocator on each call. Most methods catch every Exception and fall back to -1 or
 * null, or do nothing; enqueue2 catches only RemoteException.
 */
package com.welrovex.chaos.plugin.common;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.os.RemoteException;

import com.welrovex.chaos.host.IJobScheduler;

import java.util.List;

public class JobSchedulerClient {
    private static final JobSchedulerClient INSTANCE = new JobSchedulerClient();

    public static JobSchedulerClient getInstance() {
        return INSTANCE;
    }

    public IJobScheduler getJobScheduler() {
        return ServiceLocator.getService(IJobScheduler.class);
    }

    /**
     * Returns -1 on any failure, including a null scheduler, since the NullPointerException is
     * caught as well.
     */
    public int schedule2(JobInfo job) {
        try {
            return getJobScheduler().schedule(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public List<JobInfo> getAllPendingJobs2() {
        try {
            return getJobScheduler().getAllPendingJobs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cancelAll2() {
        try {
            getJobScheduler().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel2(int jobId) {
        try {
            getJobScheduler().cancel(jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JobInfo getPendingJob2(int jobId) {
        try {
            return getJobScheduler().getPendingJob(jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int enqueue2(JobInfo jobInfo, JobWorkItem jobWorkItem) {
        // A null work item returns -1 at once, without contacting the remote scheduler.
        if (jobWorkItem == null) {
            return -1;
        }
        // Only RemoteException is caught here, so a null scheduler from ServiceLocator surfaces as
        // a NullPointerException to the caller.
        try {
            return getJobScheduler().enqueue(jobInfo, jobWorkItem);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
