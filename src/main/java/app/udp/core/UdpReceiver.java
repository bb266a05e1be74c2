/*
 * Feeds the terminal view from both directions: onData is the sink that DataSender reports sent
 * chunks to, and onPacket handles received datagrams. Each adds to its counter under that
 * counter's lock, then posts display tasks with AppMessages.runOnUi. Posting prefix, data and
 * suffix one after another keeps them in order on the UI thread. Prefix and suffix strings come
 * from the terminal settings and get placeholder expansion with the chunk or packet length.
 */
package app.udp.core;

import com.callelin.udpterminal.Settings;

import pages.AppMessages;
import app.display.ReceiveTask;
import app.terminal.ui.ByteSink;
import app.util.Escapes;
import app.util.StringUtils;

import java.net.DatagramPacket;

/**
 * ByteSink for outgoing bytes: counts them as Tx and, with local echo on, queues the display of
 * prefix, data and suffix on the UI thread in that order.
 */
public final class UdpReceiver implements ByteSink, ConnectionHandler {
    public final AppState state;

    public UdpReceiver(AppState appState) {
        this.state = appState;
    }

    @Override // ByteSink
    public final void onData(final byte[] data, final int offset, final int length) {
        final AppState appState = this.state;
        synchronized(appState.txCounter) {
            // length is one chunk, so a chunked send adds to the total chunk by chunk.
            appState.txCounter.total += length;
        }
        // Type 0 only refreshes the status line, and only when rxTxCounter is set.
        AppMessages.runOnUi(new UiTask(appState, 0));
        Settings settings = appState.settings;
        if(settings.terminal.localEcho) {
            // Placeholders such as [len] in the echo use this chunk's length, not the length of
            // the whole message.
            final String txPrefix = settings.terminal.txPrefix;
            if(!txPrefix.isEmpty()) {
                // Pipeline: unescape, fill placeholders from the connection, escape, parse hex. A
                // null or empty result shows nothing.
                final byte[] prefixBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(StringUtils.unescape(txPrefix), length)));
                if(prefixBytes != null && prefixBytes.length > 0) {
                    AppMessages.runOnUi(new SendTask(appState, prefixBytes, 2));
                }
            }

            AppMessages.runOnUi(new WriteTask(appState, data, offset, length));

            final String txSuffix = settings.terminal.txSuffix;
            if(!txSuffix.isEmpty()) {
                final byte[] suffixBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(StringUtils.unescape(txSuffix), length)));
                if(suffixBytes != null && suffixBytes.length > 0) {
                    AppMessages.runOnUi(new SendTask(appState, suffixBytes, 3));
                }
            }
        }
    }

    /**
     * Counts an incoming datagram as Rx, then queues the display of the rx prefix, the data and
     * the rx suffix, in that order.
     */
    public final void onPacket(DatagramPacket datagramPacket) {
        AppState appState = this.state;
        String filled;
        // getLength is the datagram size. The data array may be larger, so the length travels with
        // it to ReceiveTask.
        int packetLen = datagramPacket.getLength();
        final byte[] packetBytes = datagramPacket.getData();
        synchronized(appState.rxCounter) {
            appState.rxCounter.total += packetLen;
        }
        Settings settings = appState.settings;
        final String rxPrefix = settings.terminal.rxPrefix;
        // Unlike the tx side, the rx prefix and suffix are shown whether or not local echo is on.
        if(!rxPrefix.isEmpty()) {
            final String unescapedPrefix = StringUtils.unescape(rxPrefix);
            if (unescapedPrefix.contains("[remote_ip_address]")) {
                filled = unescapedPrefix.replace("[remote_ip_address]", datagramPacket.getAddress().toString().replace("/", ""));
            } else {
                filled = unescapedPrefix;
            }
            if(filled.contains("[remote_port]")) {
                filled = filled.replace("[remote_port]", datagramPacket.getPort() + "");
            }
            final byte[] prefixBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(filled, packetLen)));
            if(prefixBytes != null && prefixBytes.length > 0) {
                AppMessages.runOnUi(new SendTask(appState, prefixBytes, 0));
            }
        }
        // The packet data is queued between the prefix and suffix tasks.
        AppMessages.runOnUi(new ReceiveTask(appState, packetBytes, packetLen, 1));
        final String rxSuffix = settings.terminal.rxSuffix;
        if(!rxSuffix.isEmpty()) {
            final String unescapedSuffix = StringUtils.unescape(rxSuffix);
            if(unescapedSuffix.contains("[remote_ip_address]")) {
                filled = unescapedSuffix.replace("[remote_ip_address]", datagramPacket.getAddress().toString().replace("/", ""));
            } else {
                filled = unescapedSuffix;
            }
            if(filled.contains("[remote_port]")) {
                filled = filled.replace("[remote_port]", datagramPacket.getPort() + "");
            }
            final byte[] suffixBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(filled, packetLen)));
            if(suffixBytes != null && suffixBytes.length > 0) {
                AppMessages.runOnUi(new SendTask(appState, suffixBytes, 1));
            }
        }
    }
}
