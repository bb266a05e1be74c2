/*
 * Runnable for UI-thread work chosen by type: 0 redraws the status line when the Rx/Tx counter
 * setting is on, 1 resets the terminal and counters, 2 connects, and any other value closes the
 * connection.
 */
package app.udp.core;

public final class UiTask implements Runnable {
    public final int type;
    public final AppState state;

    public UiTask(AppState appState, int type) {
        this.type = type;
        this.state = appState;
    }


    @Override
    public final void run() {
        AppState appState = this.state;
        switch (type) {
            case 0:
                if(appState.settings.terminal.rxTxCounter) {
                    appState.statusText.setText(appState.statusText());
                    return;
                }
               return;
            case 1:
                appState.reset();
                return;
            case 2:
                appState.connect();
                return;
            default:
                appState.connection.close();
                return;
        }
    }
}
