package app.terminal.ui;

// Stores: command input text size, data mode (text/hex), ending string

public final class CommandInputSettings {

    public float fontSize;
    public String dataMode;
    /**
     * Kept as escaped text; the default is the two characters backslash and n.
     */
    public String ending;
}
