// Stand-in for the ad SDK's flag: banners stay hidden until shown.
package app.common;

public final class DeviceUtils {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
