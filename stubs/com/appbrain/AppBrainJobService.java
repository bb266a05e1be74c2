// Stand-in for the ad SDK's job service: refreshes app tracking.
package com.appbrain;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.common.StatsHolder;
import app.tasks.SdkTask;

public class AppBrainJobService extends JobService {
    /** Set when the job is stopped. */
    public volatile boolean a;

    @Override
    public boolean onStartJob(JobParameters params) {
        new SdkTask((Object) null, this, 1).run();
        new SdkTask(StatsHolder.recorder, new SdkTask(this, params, 0), 8).run();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        a = true;
        return false;
    }
}
