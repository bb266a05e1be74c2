// Stand-in for the ad SDK's thread helper.
package app.image;

import android.os.Looper;

public final class ThreadUtils {
    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
