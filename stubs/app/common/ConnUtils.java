// Stand-in for the ad SDK's comma-list and query-string helpers.
package app.common;

import java.util.Arrays;
import java.util.List;

import app.tasks.AdUnitId;

public final class ConnUtils {
    public static boolean contains(String size, String list, AdUnitId adId) {
        List<String> names = Arrays.asList(String.valueOf(list).split(","));
        return names.contains(size) || adId != null && names.contains(adId.toString());
    }

    public static String getParam(String params, String key) {
        for (String p : String.valueOf(params).split("&")) {
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1);
        }
        return null;
    }
}
