// Stand-in for the ad SDK's activity tracker.
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import app.tasks.SdkTask;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final Set<Activity> activities = new HashSet<>();

    public void onActivityStarted(Activity a) {
        activities.add(a);
    }

    public void onActivityStopped(Activity a) {
        new SdkTask(a, this, 9).run();
    }

    public void onActivityCreated(Activity a, Bundle b) {}
    public void onActivityResumed(Activity a) {}
    public void onActivityPaused(Activity a) {}
    public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    public void onActivityDestroyed(Activity a) {}
}
