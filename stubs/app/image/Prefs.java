// Stand-in for the ad SDK's prefs, on SdkUtils.getContext().
package app.image;

import app.common.SdkUtils;

public final class Prefs {
    public static final Prefs INSTANCE = new Prefs();

    public PrefsStore getStore() {
        return new PrefsStore(SdkUtils.getContext().getSharedPreferences("appbrain", 0));
    }

    public static void save(PrefsEditor edit) {
        edit.editor.apply();
    }
}
