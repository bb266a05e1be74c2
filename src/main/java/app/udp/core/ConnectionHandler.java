package app.udp.core;

import java.net.DatagramPacket;

// Gets each datagram the receive loop reads.
public interface ConnectionHandler {
    void onPacket(DatagramPacket packet);
}
