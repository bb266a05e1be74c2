// Stand-in for the ad SDK's package receiver: refreshes app tracking.
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.tasks.SdkTask;

public final class ReceiverRegistrar extends BroadcastReceiver {
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new SdkTask(StatsHolder.recorder, null, 8).run();
    }
}
