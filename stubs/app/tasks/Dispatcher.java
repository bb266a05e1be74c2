// Stand-in for the ad SDK's interstitial manager.
package app.tasks;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import support.Presenter;

public class Dispatcher {
    public final AtomicReference<Presenter> provider = new AtomicReference<>(new Presenter(this));
    public Runnable callback;
    public DispatcherConfig config = DispatcherConfig.DEFAULT;

    public Dispatcher(DispatcherCallback listener) {
    }

    public void configure(DispatcherConfig config) {
        this.config = config;
    }

    public void init(Activity activity) {
        new SdkTask((Object) null, activity, 1).run();
    }
}
