package app.terminal.ui;

import binding.ValueBinding;

// Binds a settings page value to a field of TerminalSettings or CommandInputSettings.
public final class FieldBinding implements ValueBinding {

    public final int mode;
    public final SettingsPage holder;
    // 0: fontSize (both sections)
    // 1: localEcho
    // 2: rxTxCounter
    // 3: historyBufferSize
    // other: dataMode (both sections), "true" for hex

    public FieldBinding(SettingsPage holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * Text that does not parse keeps the old value.
     */
    @Override
    public void setValue(String value) {
        try {
            switch (mode) {
                case 0: {// font size
                    float size = Float.parseFloat(value);
                    if (holder.settings instanceof TerminalSettings)
                        ((TerminalSettings) holder.settings).fontSize = size;
                    else
                        ((CommandInputSettings) holder.settings).fontSize = size;
                } return;
                case 1: // local echo
                    ((TerminalSettings) holder.settings).localEcho = Boolean.parseBoolean(value);
                    return;
                case 2: // Rx/Tx counter
                    ((TerminalSettings) holder.settings).rxTxCounter = Boolean.parseBoolean(value);
                    return;
                case 3: // history buffer size
                    ((TerminalSettings) holder.settings).historyBufferSize = Integer.parseInt(value.trim());
                    return;
                default: {// data mode
                    String dataMode = Boolean.parseBoolean(value) ? "data_mode_hex" : "data_mode_text";
                    if (holder.settings instanceof TerminalSettings)
                        ((TerminalSettings) holder.settings).dataMode = dataMode;
                    else
                        ((CommandInputSettings) holder.settings).dataMode = dataMode;
                } return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace(System.err);
        }
    }

    @Override
    public String getValue() {
        boolean terminal = holder.settings instanceof TerminalSettings;
        switch (mode) {
            case 0: // font size
                return (terminal ? ((TerminalSettings) holder.settings).fontSize : ((CommandInputSettings) holder.settings).fontSize) + "";
            case 1: // local echo
                return ((TerminalSettings) holder.settings).localEcho + "";
            case 2: // Rx/Tx counter
                return ((TerminalSettings) holder.settings).rxTxCounter + "";
            case 3: // history buffer size
                return ((TerminalSettings) holder.settings).historyBufferSize + "";
            default: // data mode
                return "data_mode_hex".equals(terminal ? ((TerminalSettings) holder.settings).dataMode : ((CommandInputSettings) holder.settings).dataMode) + "";
        }
    }
}
