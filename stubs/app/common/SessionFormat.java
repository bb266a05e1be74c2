// Stand-in for the ad SDK's event text.
package app.common;

public final class SessionFormat {
    public static String describe(long timestamp, long ageMs) {
        return timestamp + "+" + ageMs;
    }
}
