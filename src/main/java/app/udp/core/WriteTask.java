/*
 * Runnable that echoes one slice of sent bytes into the terminal. UdpReceiver.onData queues it
 * between the tx prefix and suffix tasks, so the slice shows in send order.
 */
package app.udp.core;

import app.terminal.Transmitter;

public final class WriteTask implements Runnable {
    public final AppState state;
    public final byte[] data;
    public final int offset;
    public final int length;

    public WriteTask(AppState appState, byte[] data, int offset, int length) {
        this.state = appState;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }


    @Override
    public final void run() {
        Transmitter transmitter = this.state.transmitter;
        // Uses the transmitter's tx colour and hex mode.
        transmitter.send(data, offset, length, transmitter.txColor, transmitter.hexMode);
    }
}
