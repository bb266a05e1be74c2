package com.callelin.udpterminal;

import static com.callelin.udpterminal.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.udp.core.AppState;

import com.callelin.udpterminal.cv.CvMain;

import common.ConnUtils;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pages.AppMessages;

import tools.ByteText;

/** Start, stop, receive, typed send, macro buttons and file send against a loopback remote. */
@RunWith(RobolectricTestRunner.class)
public class TerminalJobsTest extends LoopbackRemote {

    static String s(int res, Object... args) {
        return String.format(RuntimeEnvironment.getApplication().getString(res), args);
    }

    static String title() {
        return ((TextView) main().findViewById(R.id.appbase_tv_title)).getText().toString();
    }

    static String history() {
        return main().historyView.getText().toString();
    }

    static String counter() {
        return ((TextView) main().findViewById(R.id.tv_rx_tx_counter)).getText().toString();
    }

    static int colorAt(int index) {
        return ((Spanned) main().historyView.getText()).getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static void store(String key, String text) {
        prefs().edit().putString(key, ByteText.encodeStored(text.getBytes(StandardCharsets.UTF_8))).commit();
    }

    static void toApp(DatagramSocket from, byte... data) throws Exception {
        from.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), prefs().getInt("localPort", 0)));
    }

    static void pick(Intent result) {
        menu(R.string.option_send_file);
        Activity activity = AppMessages.getActivity();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void startShowsBothEndpointsAndStopFreesThePort() throws Exception {
        launch();
        int local = prefs().getInt("localPort", 0);
        menu(R.string.btn_start);
        assertEquals(s(R.string.title_please_wait) + "...", title());
        waitFor(() -> title().startsWith("Rx"));
        assertEquals("Rx = " + ConnUtils.localIpAddress() + ":" + local + "\nTx = 127.0.0.1:" + remote.getLocalPort(), title());
        menu(R.string.btn_stop);
        assertEquals(s(R.string.app_name), title());
        new DatagramSocket(local).close();
    }

    @Test
    public void receivedDatagramsShowBetweenRxPrefixAndSuffix() throws Exception {
        store("terminalRxPmPrefix", "<[remote_port] [len]>");
        store("terminalRxPmSuffix", "|");
        launch();
        connect();
        toApp(remote, "hello".getBytes());
        toApp(remote, (byte) 1, (byte) 0xFF);
        String expected = "<" + remote.getLocalPort() + " 5>hello|<" + remote.getLocalPort() + " 2>\u0001\uFFFD|";
        waitFor(() -> history().length() >= expected.length());
        assertEquals(expected, history());
        assertEquals(AppState.getInstance().transmitter.rxColor, colorAt(expected.indexOf("hello")));
        assertEquals("Rx: 7, Tx: 0", counter());
    }

    @Test
    public void typedCommandIsSentWithTheEndingAndEchoed() throws Exception {
        prefs().edit().putBoolean("terminalLocalEcho", true).commit();
        store("terminalTxPmPrefix", "<");
        store("terminalTxPmSuffix", ">");
        store("ending", "\r\n");
        launch();
        connect();
        CvMain main = main();
        main.commandInput.setText("hello");
        main.findViewById(R.id.btn_send).performClick();
        assertEquals("hello\r\n", text(receive(remote)));
        waitFor(() -> history().equals("<hello\r\n>"));
        assertEquals(AppState.getInstance().transmitter.txColor, colorAt(1));
        assertEquals("", main.commandInput.getText().toString());
        assertEquals(Collections.singletonList("hello"), AppState.getInstance().history.items);
        assertEquals("Rx: 0, Tx: 7", counter());
    }

    @Test
    public void macroButtonsShowInRowsAndSendInOrder() throws Exception {
        String ping = "{\"label\":\"Ping\",\"commands\":[{\"send_text\":\"ping\\\\n\"},{\"delay_ms\":\"50\"},{\"send_hex\":\"01 02\"}]}";
        prefs().edit().putString("macroButtons", "{\"rows\":[{\"buttons\":[" + ping
            + ",{\"label\":\"B\",\"commands\":[]}]},{\"buttons\":[{\"label\":\"C\",\"commands\":[]}]}]}").commit();
        launch();
        connect();
        ViewGroup rows = main().macroContainer;
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, rows.getChildCount());
        assertEquals(2, ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildCount());
        find(rows, "Ping").performClick();
        assertEquals("ping\n", text(receive(remote)));
        assertArrayEquals(new byte[] {1, 2}, receive(remote));
    }

    @Test
    public void chosenFileIsSentInDatagrams() throws Exception {
        byte[] file = new byte[100000];
        new Random(1).nextBytes(file);
        Uri uri = Uri.parse("content://files/docs/data.bin");
        launch();
        shadowOf(AppMessages.getActivity().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        connect();
        pick(new Intent().setData(uri));
        assertArrayEquals(Arrays.copyOf(file, 65507), receive(remote));
        assertArrayEquals(Arrays.copyOfRange(file, 65507, 100000), receive(remote));
        waitFor(() -> s(R.string.msg_file_sent, "data.bin").equals(dialogMessage()));
    }
}
