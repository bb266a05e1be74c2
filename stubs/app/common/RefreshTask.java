// Stand-in for the ad SDK's tracking scheduler: the next check is a job.
package app.common;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.appbrain.AppBrainJobService;

import app.image.BackgroundTask;

public final class RefreshTask extends BackgroundTask {
    final long intervalMs;
    final Runnable done;

    public RefreshTask(StatsRecorder recorder, long intervalMs, Runnable done) {
        this.intervalMs = intervalMs;
        this.done = done;
    }

    @Override
    public Object doInBackground() {
        Context c = SdkUtils.getContext();
        JobScheduler scheduler = c.getSystemService(JobScheduler.class);
        if (intervalMs < 0) scheduler.cancel(1);
        else scheduler.schedule(new JobInfo.Builder(1, new ComponentName(c, AppBrainJobService.class))
                .setMinimumLatency(intervalMs).build());
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (done != null) done.run();
    }
}
