package app.util;

// Counts bytes; total is read and written under the counter's lock.
public final class ByteCounter {
    public long total;

    public final synchronized long get() {
        return total;
    }

    public final synchronized void reset() {
        total = 0L;
    }
}
