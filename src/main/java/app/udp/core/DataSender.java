/*
 * Sends bytes over the connection's output stream in chunks and runs scripted command lists.
 * sendChunked checks for the connected state (value 3), writes and reports each chunk, then ends
 * in the done, cancel, error or not-connected callback. sendCommands walks key/value pairs to
 * send, insert, recall history or sleep. Both public entry points synchronize on this object, so
 * they never interleave.
 */
package app.udp.core;

import app.base.ByteConverter;
import common.CommandHistory;
import app.store.LruStore;
import app.terminal.ui.ByteSink;
import app.terminal.ui.Callback;
import app.terminal.ui.DisconnectedCallback;
import app.terminal.ui.UiWriter;
import app.udp.UdpConnection;
import app.util.StringUtils;

import java.io.OutputStream;
import java.util.List;

public final class DataSender {
    public final UdpConnection connection;
    public final CommandHistory history;
    public final UdpReceiver receiver;
    public final LruStore listener;

    public DataSender(ConnectionListener connection, CommandHistory history, UdpReceiver receiver, LruStore listener) {
        this.connection = connection;
        this.history = history;
        this.receiver = receiver;
        this.listener = listener;
    }

    /**
     * Synchronized so a chunked send cannot overlap another send or a sendCommands batch.
     */
    public final synchronized void sendAsync(byte[] data, Runnable notConnected, Runnable beforeSend, ByteSink onSentSink, Callback cancelCallback, Runnable errorCallback, Callback doneCallback, int chunkSize, boolean notifyFirst) {
        sendChunked(data, notConnected, beforeSend, onSentSink, cancelCallback, errorCallback, doneCallback, chunkSize, notifyFirst);
    }

    public final void sendChunked(byte[] data, Runnable notConnected, Runnable beforeSend, ByteSink onSentSink, Callback cancelCallback, Runnable errorCallback, Callback doneCallback, int chunkSize, boolean notifyFirst) {
        OutputStream outputStream = null;
        // state value 3 means connected
        boolean isConnected = this.receiver.state.connection.state.value == 3;
        if (!isConnected) {
            notConnected.run();
            return;
        }
        if (beforeSend != null) {
            beforeSend.run();
        }
        UdpConnection connection = this.connection;
        // The stream is taken only while the state is still connected under its lock. If the state
        // changed since the check above, outputStream stays null and the first write throws, which
        // ends in errorCallback. Empty data skips the loop and goes straight to doneCallback.
        synchronized (connection.state) {
            if (connection.state.value == 3) {
                outputStream = connection.outputStream;
            }
        }
        try {
            byte[] buffer = new byte[chunkSize];
            int offset = 0;
            while (offset < data.length) {
                // The last chunk may be shorter: 10 bytes with chunkSize 4 gives chunks of 4, 4
                // and 2.
                int copyLen = chunkSize > data.length - offset ? data.length - offset : chunkSize;
                System.arraycopy(data, offset, buffer, 0, copyLen);
                // notifyFirst decides whether the sink sees the chunk before or after it is
                // written and flushed. The sink gets the original array and offset, not the
                // buffer.
                if (notifyFirst) {
                    onSentSink.onData(data, offset, copyLen);
                    outputStream.write(buffer, 0, copyLen);
                    outputStream.flush();
                } else {
                    outputStream.write(buffer, 0, copyLen);
                    outputStream.flush();
                    onSentSink.onData(data, offset, copyLen);
                }
                offset += copyLen;
                // If the connection drops between chunks, the send stops through errorCallback,
                // not cancelCallback.
                if (!(this.receiver.state.connection.state.value == 3)) {
                    throw new Exception("disconnected");
                }
                // Pauses 10,000 ns between chunks. An interrupt of the sending thread shows up
                // here as InterruptedException and runs cancelCallback.
                Thread.sleep(0L, 10000);
            }
            if (doneCallback != null) {
                doneCallback.run();
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
            } else {
                errorCallback.run();
            }
        }
    }

    /**
     * Runs keys[i] with values[i] in order, so values must be at least as long as keys. Inserted
     * text goes to uiWriter, recalled history to uiWriter2, and unknown keys to the LruStore
     * listener.
     */
    public final synchronized void sendCommands(String[] keys, String[] values, DisconnectedCallback disconnectedCallback, ByteSink onSentSink, DisconnectedCallback errorCallback, UiWriter uiWriter, UiWriter uiWriter2, int chunkSize, String textDataMode, boolean notifyFirst) {
        int length = keys.length;
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            String value = values[i];
            if ("send_hex".equals(key) || "send_text".equals(key)) {
                // If the connection is down, disconnectedCallback runs and the rest of the batch
                // is dropped.
                boolean isConnected = this.receiver.state.connection.state.value == 3;
                if (!isConnected) {
                    disconnectedCallback.run();
                    return;
                }
            }
            byte[] textToBytes = null;
            if ("send_text".equals(key)) {
                textToBytes = ByteConverter.toBytes(value, null, false);
            } else if ("send_hex".equals(key)) {
                textToBytes = ByteConverter.toBytes(value, null, true);
            }
            String recalled = null;
            switch (key) {
                case "send_text":
                case "send_hex":
                    sendChunked(textToBytes, disconnectedCallback, null, onSentSink, null, errorCallback, null, chunkSize, notifyFirst);
                    continue;
                // Only the two insert cases break out of the switch, so their converted value
                // reaches uiWriter.post below. Every other case continues.
                case "insert_text":
                    if ("data_mode_hex".equals(textDataMode)) {
                        value = StringUtils.formatHex(StringUtils.parseHex(value));
                    }
                    break;
                case "insert_hex":
                    if ("data_mode_text".equals(textDataMode)) {
                        // A null conversion result inserts an empty string.
                        value = StringUtils.toText(ByteConverter.toBytes(value, null, true));
                        if (value == null) {
                            value = "";
                        }
                    }
                    break;
                case "recall_prev": {
                    CommandHistory historyEntry = this.history;
                    List<String> list = historyEntry.items;
                    // Moves back one entry unless already at the first. For example, items [a, b,
                    // c] with index 3 moves to index 2 and posts "c". At index 0, or with no
                    // items, nothing is posted.
                    if (list.size() != 0 && historyEntry.index > 0) {
                        int index = historyEntry.index - 1;
                        historyEntry.index = index;
                        recalled = list.get(index);
                    }
                    if (recalled != null) {
                        uiWriter2.post(recalled);
                    }
                    continue;
                }
                case "recall_next": {
                    CommandHistory historyEntry2 = this.history;
                    List<String> list2 = historyEntry2.items;
                    if (list2.size() != 0) {
                        // At or past the last entry, the index is parked at size and an empty
                        // string is posted to clear the input. With [a, b, c] and index 2, the
                        // index becomes 3.
                        if (historyEntry2.index >= list2.size() - 1) {
                            historyEntry2.index = list2.size();
                            recalled = "";
                        } else {
                            historyEntry2.index++;
                            recalled = list2.get(historyEntry2.index);
                        }
                    }
                    if (recalled != null) {
                        uiWriter2.post(recalled);
                    }
                    continue;
                }
                case "delay_ms":
                    try {
                        // A non-numeric value or an interrupt is ignored and the batch continues.
                        Thread.sleep(Long.parseLong(value));
                    } catch (Exception ignored) {
                    }
                    continue;
                case "delay_us":
                    try {
                        long micros = Long.parseLong(value);
                        // Splits microseconds into milliseconds and nanoseconds, so 2500 µs sleeps
                        // 2 ms plus 500000 ns. A negative value makes sleep throw, and that
                        // exception is ignored.
                        Thread.sleep(micros / 1000L, (int) (micros % 1000L) * 1000);
                    } catch (Exception ignored) {
                    }
                    continue;
                default:
                    if (this.listener != null) {
                        this.listener.onCommand(key, value);
                    }
                    continue;
            }
            uiWriter.post(value);
        }
    }
}
