package app.terminal.ui;

// Takes a slice of bytes that was just sent.
public interface ByteSink {
    void onData(byte[] data, int offset, int length);
}
