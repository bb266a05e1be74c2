// Stand-in for the ad SDK's start-up.
package app.common;

import android.app.Application;
import android.content.Context;

import app.tasks.SdkTask;
import app.tasks.ServiceLocator;

public final class RuntimeFlags {
    public static final RuntimeFlags INSTANCE = new RuntimeFlags();
    public boolean initialized;

    public void initialize(Context context, boolean auto) {
        initialized = true;
        SdkUtils.context = context.getApplicationContext();
        ((Application) SdkUtils.context).registerActivityLifecycleCallbacks(new ActivityTracker());
        new SdkTask(new ServiceLocator(), SdkUtils.context, 3).run();
    }
}
