// Stand-in for the ad SDK's stats event (bit 256 install time).
package app.messages;

import j.d0_2;

public final class EventProto extends d0_2 {
    public int bits, type;
    public long installTime;
    public String pkg, source, desc;
    public boolean installed;
}
