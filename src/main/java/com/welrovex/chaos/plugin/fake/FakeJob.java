/*
 * Ends every job at once: by the JobService contract, false from onStartJob says no work goes on
 * in the background, and false from onStopJob asks for no reschedule.
 */
package com.welrovex.chaos.plugin.fake;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The stub job service that would run an installed app's scheduled jobs.
 * Stand-in: running the app's own code is not rebuilt, so a job ends at once with nothing to do.
 */
public class FakeJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
