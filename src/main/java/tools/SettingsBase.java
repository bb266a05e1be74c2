/*
 * Lazy per-process settings singleton. settingsClass names the concrete subclass, and get builds
 * it by reflection on first use and fills it via load from the default preferences of
 * FileInfo.context. saveNow writes it back through save. Both settingsClass and FileInfo.context
 * must be set first.
 */
package tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One settings instance per process, loaded from the default preferences on first use.
 */
public abstract class SettingsBase {
    public static Class<? extends SettingsBase> settingsClass;
    public static SettingsBase instance;

    public static SettingsBase get() {
        if (instance == null) {
            try {
                instance = settingsClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // load runs once, right after construction, so later calls return the same object
            // without rereading preferences.
            instance.load(prefs());
        }
        return instance;
    }

    public static void saveNow() {
        SharedPreferences.Editor editor = prefs().edit();
        get().save(editor);
        // apply updates the in-memory preferences now and writes to disk in the background.
        editor.apply();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(FileInfo.context);
    }

    public abstract void load(SharedPreferences sp);

    public abstract void save(SharedPreferences.Editor sp);
}
