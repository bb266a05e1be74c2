package app.display;

import app.udp.core.AppState;

import java.util.Arrays;

/**
 * Shows received bytes in the rx colour and refreshes the counter. The bytes are copied at once,
 * because the receive buffer is reused by the next datagram.
 */
public final class ReceiveTask implements Runnable {
    public final AppState state;
    public final byte[] data;
    public final int kind;

    public ReceiveTask(AppState appState, byte[] data, int length, int kind) {
        this.state = appState;
        this.data = Arrays.copyOf(data, length);
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppState appState = state;
        appState.transmitter.send(data, 0, data.length, appState.transmitter.rxColor, appState.transmitter.hexMode);
        if (appState.settings.terminal.rxTxCounter) {
            appState.statusText.setText(appState.statusText());
        }
    }
}
