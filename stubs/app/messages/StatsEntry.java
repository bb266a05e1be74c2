// Stand-in for the ad SDK's app record (bit 1 state, bit 2 timestamp).
package app.messages;

import j.d0_2;

public final class StatsEntry extends d0_2 {
    public int bits, state;
    public long timestamp;
    public String source, params;

    public StatsEntryBuilder toBuilder() {
        return new StatsEntryBuilder(this);
    }
}
