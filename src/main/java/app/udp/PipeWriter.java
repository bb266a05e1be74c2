/*
 * Wraps a connected pair of piped streams with a 64 KiB buffer and copies incoming byte chunks
 * into it. writeChunks splits a chunk into writes no larger than the space the reader has left,
 * rechecking that space before each write.
 */
package app.udp;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public final class PipeWriter {
    public PipedInputStream pipeInput;
    public final PipedOutputStream pipeOutput;
    /**
     * Progress of the latest writeChunks call, reset at its start.
     */
    public int writeOffset, freeSpace;

    public PipeWriter() {
        pipeOutput = new PipedOutputStream();
        try {
            pipeInput = new PipedInputStream(pipeOutput, 65536);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Example: with 60000 unread bytes and a 10000-byte chunk, freeSpace is 5536, so 5536 bytes go
     * first and the other 4464 on the next pass. The 65536 here must match the pipe size set in
     * the constructor. An exception ends the loop and drops the rest of the chunk.
     */
    public final void writeChunks(int bytesRead, byte[] buffer) {
        writeOffset = 0;
        try {
            while (bytesRead > 0) {
                freeSpace = 65536 - pipeInput.available();

                if (bytesRead > freeSpace) {
                    pipeOutput.write(buffer, writeOffset, freeSpace);		// could block if pipeInput buffer is full
                    pipeOutput.flush();

                    writeOffset += freeSpace;
                    bytesRead -= freeSpace;
                } else {
                    pipeOutput.write(buffer, writeOffset, bytesRead);		// could block if pipeInput buffer is full
                    pipeOutput.flush();

                    bytesRead = 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }
}
