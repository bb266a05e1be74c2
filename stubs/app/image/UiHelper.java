// Stand-in for the ad SDK's UI helpers.
package app.image;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UiHelper {
    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static boolean isDestroyed(Activity activity) {
        return activity.isDestroyed();
    }
}
