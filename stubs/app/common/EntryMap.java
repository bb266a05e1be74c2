// Stand-in for the ad SDK's offered apps by package.
package app.common;

import java.util.HashMap;

import app.messages.StatsEntry;

public final class EntryMap extends HashMap<String, StatsEntry> {
}
