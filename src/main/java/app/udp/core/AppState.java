/*
 * Holds the state shared by the UDP terminal: settings, the connection, command history, the Rx
 * and Tx byte counters and the views that status and terminal text go to. UdpReceiver, DataSender,
 * UiTask and the display tasks reach all of it through one AppState, which getInstance creates on
 * first use. Placeholder expansion, counter reset, status text and connect all read or change the
 * connection and counters kept here.
 */
package app.udp.core;

import android.widget.TextView;

import com.callelin.udpterminal.R;
import com.callelin.udpterminal.Settings;

import common.ConnUtils;
import support.ConnectionSettings;
import app.common.ConnectionState;
import pages.AppMessages;
import common.CommandHistory;
import app.store.LruStore;
import app.terminal.Transmitter;
import app.udp.UdpConnection;
import app.ui.MainRef;
import app.util.ByteCounter;
import tools.SettingsBase;
import app.util.StringUtils;

public final class AppState {
    public static AppState instance;
    public final Settings settings = (Settings) SettingsBase.get();
    public final ConnectionListener connection = new ConnectionListener(this);
    public final CommandHistory history = new CommandHistory();
    public final UdpReceiver receiver = new UdpReceiver(this);
    public final DataSender sender = new DataSender(this.connection, this.history, new UdpReceiver(this), new LruStore(13, this));
    public final Transmitter transmitter = new Transmitter();
    public final ByteCounter rxCounter = new ByteCounter();
    public final ByteCounter txCounter = new ByteCounter();

    /**
     * These are assigned from outside this class, and reset, the status refresh and
     * ConnectionListener dereference them, so they must be set before those run.
     */
    public MainRef cv;
    public TextView statusText;
    public int textColor;

    public static AppState getInstance() {
        if(instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Replaces each known placeholder with connection data or the given length, and leaves unknown
     * ones as they are. For packetLen 1500, "[len_B]" becomes "1500 " followed by the localized
     * bytes unit, while [len], [len_kB], [len_KB] and [len_MB] use StringUtils formatting of the
     * same number.
     */
    public final String expandPlaceholders(String text, int packetLen) {
        UdpConnection connection = this.connection;
        if(connection == null)
            return text;
        if(text.contains("[remote_ip_address]")) {
            text = text.replace("[remote_ip_address]", connection.host);
        }
        if(text.contains("[remote_port]")) {
            text = text.replace("[remote_port]", connection.remotePort + "");
        }
        if(text.contains("[local_ip_address]")) {
            text = text.replace("[local_ip_address]", ConnUtils.localIpAddress());
        }
        if(text.contains("[local_port]")) {
            text = text.replace("[local_port]", connection.localPort + "");
        }
        if(text.contains("[len]")) {
            text = text.replace("[len]", StringUtils.formatCount(packetLen));
        }
        if(text.contains("[len_B]")) {
            text = text.replace("[len_B]", packetLen + " " + AppMessages.getString(R.string.unit_bytes));
        }
        if(text.contains("[len_kB]")) {
            text = text.replace("[len_kB]", StringUtils.formatKilobytes(packetLen));
        }
        if(text.contains("[len_KB]")) {
            text = text.replace("[len_KB]", StringUtils.formatKilobytes(packetLen));
        }
        if(text.contains("[len_MB]")) {
            text = text.replace("[len_MB]", StringUtils.formatMegabytes(packetLen));
        }
        return text;
    }

    /**
     * Clears the terminal text and both counters, then redraws the status line so it reads zero.
     * It touches views, so it has to run on the UI thread.
     */
    public final void reset() {
        this.transmitter.textView.setText("");
        // The Rx total is written under the same lock that statusText and onPacket use.
        synchronized(this.rxCounter) {
            this.rxCounter.total = 0L;
        }
        this.txCounter.reset();
        this.statusText.setText(statusText());
    }
    /**
     * Builds "Rx: <n>, Tx: <n>". The Rx total is copied under its lock so the long is read whole.
     */
    public final String statusText() {
        long rxTotalCopy;
        synchronized (rxCounter) {
            rxTotalCopy = rxCounter.total;
        }
        return "Rx: " + StringUtils.formatCount(rxTotalCopy) + ", Tx: " + StringUtils.formatCount(this.txCounter.get());
    }
    public final void connect() {
        ConnectionListener connection = this.connection;
        ConnectionState state = connection.state;
        int stateValue = state.value;
        // 2 means connecting, 3 means connected
        if(stateValue == 2 || stateValue == 3) {
            return;
        }
        // Host and ports are copied from the saved network settings before the state lock is
        // taken.
        ConnectionSettings settings = this.settings.netConfig;
        connection.host = settings.host;
        connection.remotePort = settings.remotePort;
        connection.localPort = settings.localPort;
        // Re-checks the state under its lock so two callers cannot both move it to connecting and
        // start two receivers. The first check above only skips the lock in the common case.
        synchronized (state) {
            ConnectionState current = connection.state;
            int stateValue2 = current.value;
            if (!(stateValue2 == 3 || stateValue2 == 2)) {
                current.value = 2;
                connection.onStateChanged(2);
                connection.onStateChanged(connection.state.value);
                // This starts app.udp.UdpReceiver for the connection, which is a different class
                // from the UdpReceiver in this package.
                new app.udp.UdpReceiver(connection).start();
            }
        }
    }
}
