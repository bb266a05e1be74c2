// Stand-in for the ad SDK's referrer access: bounded wait.
package app.image;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.common.ReferrerState;
import app.tasks.SdkTask;

public final class ConfigResolver {
    static final ConfigResolver INSTANCE = new ConfigResolver();
    final ReferrerState state = new ReferrerState();

    public static ConfigResolver get() {
        return INSTANCE;
    }

    public String resolve(Context context) {
        if (state.latch.getCount() > 0) new SdkTask(state, context, 5).run();
        try {
            state.latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        return state.info == null ? null : state.info.referrer;
    }
}
