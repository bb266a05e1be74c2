// Stand-in for the ad SDK's remote settings: server values, else the default.
package app.common;

import java.util.HashMap;

import support.ConfigHolder;

public class Config {
    public final HashMap<String, String> values = new HashMap<>();

    public static void track(String event) {
        SdkUtils.log("track " + event);
    }

    public static long getLong(String key, long def) {
        return (long) getDouble(key, def);
    }

    public static double getDouble(String key, double def) {
        String v = ConfigHolder.instance.values.get(key);
        return v == null ? def : Double.parseDouble(v);
    }
}
