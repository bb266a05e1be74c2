// Stand-in for the ad SDK's app stats: events 2 installed, 3 removed, 4 expired.
package app.common;

import java.util.ArrayList;

import app.messages.EventProto;
import app.proto.ProtoBuilder;

public final class StatsRecorder {
    public final StatsHolder store = new StatsHolder();
    public final ArrayList<EventProto> events = new ArrayList<>();

    public static ProtoBuilder createEvent(String pkg, int type, String source, String desc) {
        EventProto e = new EventProto();
        e.pkg = pkg;
        e.type = type;
        e.source = source;
        e.desc = desc;
        return new ProtoBuilder(e);
    }

    public void report(String pkg, int type, String source, String desc, boolean installed) {
        EventProto e = (EventProto) createEvent(pkg, type, source, desc).build();
        e.installed = installed;
        events.add(e);
    }
}
