/*
 * Exposes the owning receiver's pipe as an InputStream, so the connection's input stream reads
 * whatever PipeWriter pushed into the pipe. Every read delegates to the pipe's PipedInputStream,
 * looked up anew on each call.
 */
package app.udp;

import java.io.IOException;
import java.io.InputStream;

public final class PipeReader extends InputStream {
    public final UdpReceiver owner;

    public PipeReader(UdpReceiver udpReceiver) {
        owner = udpReceiver;
    }

    @Override
    public final int read() throws IOException {
        return owner.pipe.pipeInput.read();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return owner.pipe.pipeInput.read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        return owner.pipe.pipeInput.read(b, off, len);
    }
}
