// Stand-in for the ad SDK's stats store.
package app.common;

public final class StatsHolder {
    public static StatsRecorder recorder = new StatsRecorder();
    public final EntryMap entries = new EntryMap();
}
