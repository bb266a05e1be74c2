// Stand-in for the ad SDK's app record builder.
package app.messages;

import app.proto.ProtoBuilder;

public final class StatsEntryBuilder extends ProtoBuilder {
    StatsEntryBuilder(StatsEntry entry) {
        super(entry);
    }
}
