// Stand-in for the ad SDK's interstitial: the SDK panel.
package support;

import android.app.Activity;
import android.os.Bundle;

import app.common.AlertFragment;
import app.tasks.Dispatcher;
import app.tasks.SdkTask;

/**
 * Sets AlertFragment's close callback, then runs an SdkTask with only the title; other show
 * arguments are ignored.
 */
public final class Presenter {
    final Dispatcher dispatcher;

    public Presenter(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void show(Activity activity, Object placement, double skip, Object options) {
        AlertFragment.onClose = dispatcher.callback;
        Bundle bundle = new Bundle();
        bundle.putString("title", dispatcher.config.title);
        new SdkTask(activity, bundle, 12).run();
    }
}
