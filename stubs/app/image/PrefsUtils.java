// Stand-in for the ad SDK's preferences helper.
package app.image;

import android.content.SharedPreferences;

public final class PrefsUtils {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
