package app.common;

/**
 * Connection state, also the lock for state changes: 1 closed, 2 connecting, 3 connected.
 */
public final class ConnectionState {
    public volatile int value = 1;
}
