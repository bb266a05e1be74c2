package app.udp.core;

/**
 * Shows a prefix or suffix in the history in the default text colour (appState.textColor).
 */
public final class SendTask implements Runnable {
    /**
     * 0 rx prefix, 1 rx suffix, 2 tx prefix, 3 tx suffix, as queued by UdpReceiver.
     */
    public final int type;
    public final AppState state;
    public final byte[] data;

    public SendTask(AppState appState, byte[] data, int type) {
        this.type = type;
        this.state = appState;
        this.data = data;
    }


    @Override
    public final void run() {
        byte[] dataCopy = this.data;
        final AppState appState = this.state;
        // All types take the same path.
        switch (type) {
            case 0:
                appState.transmitter.send(dataCopy, 0, dataCopy.length, appState.textColor, false);
                return;
            case 1:
                appState.transmitter.send(dataCopy, 0, dataCopy.length, appState.textColor, false);
                return;
            case 2:
                appState.transmitter.send(dataCopy, 0, dataCopy.length, appState.textColor, false);
                return;
            default:
                appState.transmitter.send(dataCopy, 0, dataCopy.length, appState.textColor, false);
                return;
        }
    }
}
