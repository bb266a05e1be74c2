// Stand-in for the ad SDK's prefs editor.
package app.image;

import android.content.SharedPreferences;

public final class PrefsEditor {
    final SharedPreferences.Editor editor;

    public PrefsEditor(PrefsStore store) {
        editor = store.prefs.edit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }
}
