// Stand-in for the ad SDK's app launch; failures ignored.
package app.common;

import android.content.Intent;

public final class LaunchRunnable implements Runnable {
    final String pkg;

    public LaunchRunnable(String pkg, int kind) {
        this.pkg = pkg;
    }

    @Override
    public void run() {
        try {
            Intent i = SdkUtils.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
            SdkUtils.getContext().startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
    }
}
