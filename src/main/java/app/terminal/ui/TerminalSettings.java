package app.terminal.ui;

// Stores: history text size, local echo, Rx/Tx counter, history buffer size, data mode, rx/tx prefix and suffix

public final class TerminalSettings {
    public float fontSize;
    public boolean localEcho;
    public boolean rxTxCounter;
    public int historyBufferSize;
    public String dataMode;
    /**
     * Kept as escaped text.
     */
    public String rxPrefix, rxSuffix, txPrefix, txSuffix;
}
