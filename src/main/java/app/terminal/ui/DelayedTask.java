package app.terminal.ui;

import app.base.ByteConverter;
import app.udp.SendBuffer;
import app.udp.UdpConnection;
import app.udp.UdpReceiver;
import app.udp.core.ConnectionHandler;

import com.callelin.udpterminal.Settings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tools.SettingsBase;

/**
 * Mode 0 sends a file (FileSendJob), 1 runs a macro (SendJob), 2 sends the typed command
 * (TerminalState), 3 is the receive loop (app.udp.UdpReceiver), 4 sends one datagram (SendBuffer).
 */
public final class DelayedTask extends Thread {
    /**
     * Mode 4 runs here instead of on its own thread, so datagrams leave in the order they were
     * flushed.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    public final int mode;
    public final Object job;
    public final DatagramPacket packet;

    public DelayedTask(int mode, Object job) {
        this.mode = mode;
        this.job = job;
        // The shared send packet gets the next payload at the next flush, so mode 4 keeps a copy.
        DatagramPacket shared = mode == 4 ? ((SendBuffer) job).owner.connection.sendPacket : null;
        packet = shared == null ? null : new DatagramPacket(shared.getData(), shared.getLength(), shared.getSocketAddress());
    }

    public static void onData(DelayedTask task, byte[] data, int offset, int length) {
        ((SendJob) task.job).callback.onData(data, offset, length);
    }

    @Override
    public final synchronized void start() {
        if (mode == 4) {
            SENDER.execute(this);
        } else {
            super.start();
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                FileSendJob j = (FileSendJob) job;
                j.connection.sendAsync(j.data, new DisconnectedCallback(this, 0), new DisconnectedCallback(this, 4), j.callback,
                    new DisconnectedCallback(this, 3), new DisconnectedCallback(this, 1), new DisconnectedCallback(this, 2), j.blockSize, false);
                return;
            }
            case 1: {
                SendJob j = (SendJob) job;
                j.connection.sendCommands(j.file.keys, j.file.values, new DisconnectedCallback(this, 0), new UiWriter(this, 0),
                    new DisconnectedCallback(this, 1), new UiWriter(this, 0), new UiWriter(this, 1), j.blockSize, j.dataMode, false);
                return;
            }
            case 2: {
                TerminalState t = (TerminalState) job;
                // In hex mode the ending field is hidden and not sent.
                boolean hex = "data_mode_hex".equals(((Settings) SettingsBase.get()).commandInput.dataMode);
                String command = t.commandInput.getText().toString();
                byte[] data = hex ? ByteConverter.toBytes(command, null, true) : ByteConverter.toBytes(command + t.ending, null, false);
                if (data == null) {
                    new UiDispatcher(this, 2).run();
                    return;
                }
                t.connection.sendAsync(data, new UiDispatcher(this, 0), new UiDispatcher(this, 1), t.callback, null,
                    new UiDispatcher(this, 2), null, 65507, false);
                return;
            }
            case 3: {
                UdpConnection conn = ((UdpReceiver) job).connection;
                while (!isInterrupted()) {
                    DatagramSocket socket = conn.socket;
                    if (socket == null) {
                        return;
                    }
                    try {
                        conn.receivePacket.setLength(conn.receiveBuf.length);
                        socket.receive(conn.receivePacket);
                    } catch (SocketTimeoutException ex) {
                        continue;
                    } catch (IOException ex) {
                        return;
                    }
                    // The handler is installed only when the connection reaches state 3.
                    ConnectionHandler handler = conn.handler;
                    if (handler != null) {
                        handler.onPacket(conn.receivePacket);
                    }
                }
                return;
            }
            default:
                try {
                    ((SendBuffer) job).owner.connection.socket.send(packet);
                } catch (Exception ex) {
                    ex.toString();
                }
        }
    }
}
