// Stand-in for the ad SDK's context holder and log.
package app.common;

import android.content.Context;
import android.util.Log;

public final class SdkUtils {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void log(String message) {
        Log.d("AppBrain", message);
    }

    public static void logError(String message, Throwable t) {
        Log.e("AppBrain", message, t);
    }

    public static void logException(String message, Throwable t) {
        Log.w("AppBrain", message, t);
    }
}
