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
        // Lock on the counter because statusText() reads it under the same lock from the UI
        // thread.
        synchronized(appState.txCounter) {
            appState.txCounter.total += length;
        }
        // Type 0 only refreshes the status line, and only when rxTxCounter is set.
        AppMessages.runOnUi(new UiTask(appState, 0));
        Settings settings = appState.settings;
        if(settings.terminal.localEcho) {
            final String replyPrefix = settings.terminal.txPrefix;
            if(!replyPrefix.isEmpty()) {
                // Pipeline: unescape, fill placeholders from the connection, escape, parse hex. A
                // null or empty result shows nothing.
                final byte[] autoReplyPrefixBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(StringUtils.unescape(replyPrefix), length)));
                if(autoReplyPrefixBytes != null && autoReplyPrefixBytes.length > 0) {
                    // SendTask types used here: 2 prefix and 3 suffix; onPacket uses 0 and 1.
                    AppMessages.runOnUi(new SendTask(appState, autoReplyPrefixBytes, 2));
                }
            }

            // Queued between prefix and suffix so the three go out in this order.
            AppMessages.runOnUi(new WriteTask(appState, data, offset, length));

            final String replySuffix = settings.terminal.txSuffix;
            if(!replySuffix.isEmpty()) {
                final byte[] autoReplySuffixBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(StringUtils.unescape(replySuffix), length)));
                if(autoReplySuffixBytes != null && autoReplySuffixBytes.length > 0) {
                    AppMessages.runOnUi(new SendTask(appState, autoReplySuffixBytes, 3));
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
        String applyReplaceRules;
        int packetLen = datagramPacket.getLength();
        // getData() returns the whole backing buffer, so packetLen must go along with it to mark
        // the payload.
        final byte[] packetBytes = datagramPacket.getData();
        synchronized(appState.rxCounter) {
            appState.rxCounter.total += packetLen;
        }
        Settings settings = appState.settings;
        final String replyBefore = settings.terminal.rxPrefix;
        if(!replyBefore.isEmpty()) {
            final String organismReplyBefore = StringUtils.unescape(replyBefore);
            // Sender address and port are substituted before expandPlaceholders, so they take
            // precedence over the connection's configured host and port.
            if (organismReplyBefore.contains("[remote_ip_address]")) {
                applyReplaceRules = organismReplyBefore.replace("[remote_ip_address]", datagramPacket.getAddress().toString().replace("/", ""));
            } else {
                applyReplaceRules = organismReplyBefore;
            }
            if(applyReplaceRules.contains("[remote_port]")) {
                applyReplaceRules = applyReplaceRules.replace("[remote_port]", datagramPacket.getPort() + "");
            }
            final byte[] autoReplyBeforeBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(applyReplaceRules, packetLen)));
            if(autoReplyBeforeBytes != null && autoReplyBeforeBytes.length > 0) {
                AppMessages.runOnUi(new SendTask(appState, autoReplyBeforeBytes, 0));
            }
        }
        AppMessages.runOnUi(new ReceiveTask(appState, packetBytes, packetLen, 1));
        final String replyAfter = settings.terminal.rxSuffix;
        if(!replyAfter.isEmpty()) {
            final String organismReplyAfter = StringUtils.unescape(replyAfter);
            if(organismReplyAfter.contains("[remote_ip_address]")) {
                applyReplaceRules = organismReplyAfter.replace("[remote_ip_address]", datagramPacket.getAddress().toString().replace("/", ""));
            } else {
                applyReplaceRules = organismReplyAfter;
            }
            if(applyReplaceRules.contains("[remote_port]")) {
                applyReplaceRules = applyReplaceRules.replace("[remote_port]", datagramPacket.getPort() + "");
            }
            final byte[] autoReplyAfterBytes = StringUtils.parseHex(Escapes.escape(appState.expandPlaceholders(applyReplaceRules, packetLen)));
            if(autoReplyAfterBytes != null && autoReplyAfterBytes.length > 0) {
                AppMessages.runOnUi(new SendTask(appState, autoReplyAfterBytes, 1));
            }
        }
    }
}
