/*
 * Exercises the edge cases behind the terminal: a start that cannot bind, history trimming in hex
 * mode, escapes, endings and hex input for typed commands, every kind of macro command, macro JSON
 * round-tripping, and file sending through clip data, unreadable files and cancellation. The
 * helpers reuse TerminalJobsTest's readers, and they run macros by calling CvMain.startSend
 * directly and then polling until a condition holds.
 */
package com.callelin.udpterminal;

import static com.callelin.udpterminal.TerminalJobsTest.*;
import static com.callelin.udpterminal.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.udp.core.AppState;

import com.callelin.udpterminal.cv.CvMain;

import java.io.ByteArrayInputStream;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.function.Supplier;

import macro.MacroButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pages.AppMessages;
import tools.SettingsBase;

/** The rules and error paths under the terminal jobs. */
@RunWith(RobolectricTestRunner.class)
public class TerminalRulesTest extends LoopbackRemote {

    static void send() {
        main().findViewById(R.id.btn_send).performClick();
    }

    /**
     * Wraps the command list in a one-button macro labelled m and runs it without any button, then
     * polls until done returns true.
     */
    static void macro(String commands, Supplier<Boolean> done) {
        CvMain.startSend(main(), MacroButton.parse("{\"label\":\"m\",\"commands\":[" + commands + "]}"));
        waitFor(done::get);
    }

    static String field() {
        return main().commandInput.getText().toString();
    }

    @Test
    public void startWithTheLocalPortInUseLeavesTheAppName() throws Exception {
        // A socket already bound to the stored local port makes the start fail.
        try (DatagramSocket blocker = new DatagramSocket(prefs().getInt("localPort", 0))) {
            launch();
            menu(R.string.btn_start);
            // A failed start settles at state value 1 and puts the title back to the app name.
            waitFor(() -> AppState.getInstance().connection.state.value == 1 && title().equals(s(R.string.app_name)));
        }
    }

    @Test
    public void hexHistoryIsTrimmedToTheBufferSize() throws Exception {
        prefs().edit().putString("terminalDataMode", "data_mode_hex").putInt("terminalHistoryBufferSize", 10).commit();
        launch();
        connect();
        toApp(remote, "hello".getBytes());
        toApp(remote, (byte) 1, (byte) 0xFF);
        waitFor(() -> history().endsWith("FF "));
        // With a buffer size of ten, only the last ten characters of the hex history remain. The
        // seven bytes 68 65 6C 6C 6F 01 FF show as 21 characters, and their last ten are " 6F 01
        // FF ".
        assertEquals(" 6F 01 FF ", history());
    }

    @Test
    public void typedCommandErrorsEscapesEndingAndHexMode() throws Exception {
        launch();
        main().commandInput.setText("x");
        send();
        waitFor(() -> s(R.string.err_comm_not_started_please_start_first).equals(dialogMessage()));
        connect();
        // The field holds A\x42 as typed. The escape becomes B and the ending ! is appended, so
        // the remote receives AB!.
        main().commandInput.setText("A\\x42");
        main().endingInput.setText("!");
        send();
        assertEquals("AB!", text(receive(remote)));
        prefs().edit().putString("commandInputDataMode", "data_mode_hex").commit();
        // The relaunch reads the new hex mode, which keeps the stored ending but hides its input.
        launch();
        assertEquals("!", main().endingInput.getText().toString());
        assertEquals(View.GONE, main().endingInput.getVisibility());
        connect();
        // G is not a hex digit, so the send fails with an error dialog.
        main().commandInput.setText("4G");
        send();
        waitFor(() -> s(R.string.err_send_failed).equals(dialogMessage()));
        main().commandInput.setText("48 69");
        send();
        assertEquals("Hi", text(receive(remote)));
    }

    @Test
    public void macroCommandsInsertRecallClearAndStopWhenNotConnected() {
        launch();
        AppState state = AppState.getInstance();
        main().commandInput.setText("ab");
        main().commandInput.setSelection(1);
        // With the cursor after a, X is inserted and then byte 41 as A, each after the previous
        // insert, which gives aXAb.
        macro("{\"insert_text\":\"X\"},{\"insert_hex\":\"41\"}", () -> field().equals("aXAb"));
        state.history.items.add("one");
        state.history.items.add("two");
        // Index 2 is just past the last of the two items. The first recall therefore goes back to
        // "two", and recalling next past the end empties the field.
        state.history.index = 2;
        macro("{\"recall_prev\":\"\"}", () -> field().equals("two"));
        macro("{\"recall_prev\":\"\"}", () -> field().equals("one"));
        macro("{\"recall_next\":\"\"}", () -> field().equals("two"));
        macro("{\"recall_next\":\"\"}", () -> field().isEmpty());
        main().historyView.setText("old");
        macro("{\"clear_terminal\":\"\"}", () -> history().isEmpty());
        // The failing send stops the macro, so the later insert of Z never happens and the field
        // stays empty.
        macro("{\"send_text\":\"a\"},{\"insert_text\":\"Z\"}", () -> s(R.string.err_comm_not_started_please_start_first).equals(dialogMessage()));
        idle();
        assertEquals("", field());
    }

    @Test
    public void macroRowsAreWrittenBackAsTheyWereRead() {
        // The stored JSON has an escaped quote in a label, a delay_us command and an empty row,
        // and saving must write back exactly the same string.
        String rows = "{\"rows\":[{\"buttons\":[{\"label\":\"A \\\"q\\\"\",\"commands\":[{\"send_text\":\"x\\\\n\"},{\"delay_us\":\"5\"}]}]},{\"buttons\":[]}]}";
        prefs().edit().putString("macroButtons", rows).commit();
        launch();
        SettingsBase.saveNow();
        assertEquals(rows, prefs().getString("macroButtons", null));
        // When the only row has no buttons, the macro area is hidden.
        prefs().edit().putString("macroButtons", "{\"rows\":[{\"buttons\":[]}]}").commit();
        launch();
        assertEquals(View.GONE, main().macroContainer.getVisibility());
    }

    @Test
    public void fileSendClipDataCancelAndErrors() throws Exception {
        Uri big = Uri.parse("content://files/data.bin"), small = Uri.parse("content://files/small.txt"), none = Uri.parse("content:none");
        Uri locked = Uri.parse("content://files/locked.bin");
        launch();
        // Opening locked throws. Big yields a fresh 100000-byte stream on every open, while small
        // has a single stream that can be read once.
        shadowOf(AppMessages.getActivity().getContentResolver()).registerInputStreamSupplier(locked, () -> {
            throw new SecurityException("refused");
        });
        shadowOf(AppMessages.getActivity().getContentResolver()).registerInputStreamSupplier(big, () -> new ByteArrayInputStream(new byte[100000]));
        shadowOf(AppMessages.getActivity().getContentResolver()).registerInputStream(small, new ByteArrayInputStream("abc".getBytes()));
        pick(new Intent().setData(big));
        waitFor(() -> s(R.string.err_comm_not_started_please_start_first).equals(dialogMessage()));
        pick(new Intent().setData(none));
        waitFor(() -> s(R.string.err_cannot_read_input_file).equals(dialogMessage()));
        connect();
        Intent clip = new Intent().setData(none);
        // Clip data takes precedence over the intent's data uri, so small is sent and none is not.
        clip.setClipData(ClipData.newRawUri("", small));
        pick(clip);
        assertEquals("abc", text(receive(remote)));
        waitFor(() -> s(R.string.msg_file_sent, "small.txt").equals(dialogMessage()));
        pick(new Intent().setData(locked));
        waitFor(() -> s(R.string.err_cannot_read_input_file).equals(dialogMessage()));
        // The send waits on the Tx counter after its first datagram until Cancel is pressed.
        synchronized (AppState.getInstance().txCounter) {
            pick(new Intent().setData(big));
            waitFor(() -> s(R.string.msg_file_sending, "data.bin").equals(dialogMessage()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        waitFor(() -> s(R.string.msg_file_cancelled).equals(dialogMessage()));
        // Only the first datagram arrives. 65507 bytes is the largest UDP payload over IPv4: 65535
        // less the 20-byte IP header and the 8-byte UDP header.
        assertEquals(65507, receive(remote).length);
        // A shorter timeout proves that no further datagram follows the cancel, without a
        // five-second wait.
        remote.setSoTimeout(300);
        assertThrows(SocketTimeoutException.class, () -> receive(remote));
    }
}
