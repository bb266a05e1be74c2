/*
 * A UdpConnection whose state callback installs a fresh UdpReceiver as handler once connected and,
 * on every change, posts a TitleUpdater for the main view to the UI thread.
 */
package app.udp.core;

import pages.AppMessages;
import app.udp.UdpConnection;
import app.ui.MainRef;
import app.ui.TitleUpdater;

public final class ConnectionListener extends UdpConnection {
    public final AppState appState;

    public ConnectionListener(AppState appState) {
        this.appState = appState;
    }

    @Override
    public final void onStateChanged(int state) {
        // 3 means connected
        if(state == 3) {
            appState.connection.handler = new UdpReceiver(appState);
        }
        MainRef ref = appState.cv;
        AppMessages.getActivity().runOnUiThread(new TitleUpdater(ref.main, 2));
    }
}
