/*
 * Holds the state of one UDP link: port and host settings, sockets and packets, the worker thread
 * and the streams the rest of the app reads and writes. UdpReceiver fills these in and sets the
 * state to 3; close() tears them down and sets it to 1, and subclasses hear of each change through
 * onStateChanged.
 */
package app.udp;

import app.common.ConnectionState;

import app.udp.core.ConnectionHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public abstract class UdpConnection {
    public int remotePort;
    public int localPort;
    public String host;
    /**
     * One-byte placeholder for the send packet; SendBuffer.flush replaces the packet data with the
     * real payload.
     */
    public final byte[] sendBuf = new byte[1];
    /**
     * 65507 bytes is the largest UDP payload, so a received datagram fits without truncation.
     */
    public final byte[] receiveBuf = new byte[65507];
    public final ConnectionState state = new ConnectionState();
    public DatagramSocket socket;
    public DatagramSocket bindSocket;
    public DatagramPacket sendPacket;
    public DatagramPacket receivePacket;
    public Thread thread;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ConnectionHandler handler;

    public final void close() {
        // The whole teardown runs under the state lock, so two calls to close can't both pass the
        // state check and release the same resources.
        synchronized (state) {
            // only a connection in state 3 is torn down
            if (state.value != 3) {
                return;
            }
            Thread thread = this.thread;
            if (thread != null) {
                // The worker is interrupted and given 20 ms before the streams and sockets it may
                // be using are closed.
                thread.interrupt();
                this.thread = null;
                try {
                    Thread.sleep(20L);
                } catch (Exception ex) {
                }
            }
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
                this.inputStream = null;
            }
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
                this.outputStream = null;
            }
            DatagramSocket socket = this.socket;
            if (socket != null) {
                socket.close();
                this.socket = null;
            }
            DatagramSocket bindSocket = this.bindSocket;
            if (bindSocket != null) {
                bindSocket.close();
                this.bindSocket = null;
            }
            // Every resource is released and nulled before the state returns to 1, so listeners
            // notified below see a fully closed connection.
            state.value = 1;
            onStateChanged(1);
            onStateChanged(state.value);
        }
    }

    public abstract void onStateChanged(int newState);
}
