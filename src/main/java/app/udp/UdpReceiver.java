/*
 * Sets up a UDP connection on its own thread: a receiving socket on the local port, packets aimed
 * at the resolved remote host and port, and a pipe whose reading end becomes the connection's
 * input stream. Only after setup succeeds does it start a DelayedTask worker, stored as the
 * connection's thread so close() can interrupt it, and attach a SendBuffer as the output stream.
 */
package app.udp;

import app.common.ConnectionState;

import app.terminal.ui.DelayedTask;

import app.udp.core.ConnectionListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Opens the sockets and the pipe, then sets the connection to state 3. After a setup failure it
 * goes back to state 1, which restores the title.
 */
public final class UdpReceiver extends Thread {
    public final UdpConnection connection;
    public PipeWriter pipe;

    public UdpReceiver(ConnectionListener connectionListener) {
        // The listener is the connection itself, kept through its UdpConnection base type.
        connection = connectionListener;
    }

    @Override
    public final void run() {
        UdpConnection conn = connection;
        try {
            conn.socket = new DatagramSocket(conn.localPort);
            conn.socket.setReuseAddress(true);
            // set socket timeout to avoid blocking receive call
            conn.socket.setSoTimeout(35);

            // Passing null creates an unbound socket.
            conn.bindSocket = new DatagramSocket(null);

            // A host that can't be resolved throws here and lands in the failure branch.
            InetAddress resolved = InetAddress.getByName(conn.host);

            conn.receivePacket = new DatagramPacket(conn.receiveBuf, conn.receiveBuf.length);
            conn.sendPacket = new DatagramPacket(conn.sendBuf, conn.sendBuf.length, resolved, conn.remotePort);

            Thread.sleep(200);

            // The pipe is created before the PipeReader and the worker, since PipeReader reads
            // through this field.
            pipe = new PipeWriter();
            conn.inputStream = new PipeReader(this);
        } catch (Exception ex) {
            if (conn.socket != null) conn.socket.close();
            conn.socket = null;
            conn.state.value = 1;
            conn.onStateChanged(1);
            return;
        }
        // The worker and both streams are in place before the state becomes 3, so listeners
        // notified at state 3 find them ready.
        conn.thread = new DelayedTask(3, this);
        conn.thread.start();
        conn.outputStream = new SendBuffer(this);
        ConnectionState state = conn.state;
        state.value = 3;
        conn.onStateChanged(3);
        conn.onStateChanged(state.value);
    }
}
