package common;

import java.util.List;
import java.util.Vector;

// Typed commands, oldest first; index is the recall position (items.size() after a new command).
public final class CommandHistory {
    public final List<String> items = new Vector<>();
    public volatile int index;
}
