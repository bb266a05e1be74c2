/*
 * Collects outgoing bytes in memory and, on flush, turns them into the payload of the connection's
 * send packet and starts a DelayedTask for this buffer.
 */
package app.udp;

import app.terminal.ui.DelayedTask;

import java.io.ByteArrayOutputStream;

public final class SendBuffer extends ByteArrayOutputStream {
    public final UdpReceiver owner;

    public SendBuffer(UdpReceiver udpReceiver) {
        // datagram packet has max 65507 payload
        super(65507);
        owner = udpReceiver;
    }

    @Override
    public final synchronized void flush() {
        // Datagram packet has max 65507 payload
        byte[] flushToSend = new byte[Math.min(size(), 65507)];
        System.arraycopy(this.toByteArray(), 0, flushToSend, 0, flushToSend.length);
        this.reset();
        owner.connection.sendPacket.setData(flushToSend);
        new DelayedTask(4, this).start();
    }
}
