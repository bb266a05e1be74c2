package app.terminal.ui;

import app.udp.core.DataSender;
import app.udp.core.UdpReceiver;

import popup.Popup;

/**
 * What a file send needs; thread is set before it starts, popup while it is sending.
 */
public final class FileSendJob {
    public final DataSender connection;
    public final ByteSink callback;
    public final String name;
    public final byte[] data;
    public final int blockSize;
    public DelayedTask thread;
    public Popup popup;

    public FileSendJob(DataSender connection, UdpReceiver callback, String name, byte[] data, int blockSize) {
        this.connection = connection;
        this.callback = callback;
        this.name = name;
        this.data = data;
        this.blockSize = blockSize;
    }
}
