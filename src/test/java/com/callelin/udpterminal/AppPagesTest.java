/*
 * Drives the app through its menu and settings pages in Robolectric and checks what each action
 * leaves behind: cleared history and counters, settings written to shared preferences and applied
 * to the main page, values that outlast a restart, the About page, the back-button sequence, the
 * offer wall and the chosen language. Each test starts with launch(). The small helpers read the
 * topmost page, read view text, and click and then drain the main looper so that posted work has
 * run before the next check.
 */
package com.callelin.udpterminal;

import static com.callelin.udpterminal.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.udp.core.AppState;

import com.callelin.udpterminal.cv.CvAbout;
import com.callelin.udpterminal.cv.CvMain;
import com.callelin.udpterminal.cv.CvSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pages.CvPage;

@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {

    /**
     * The page stack's last element is the page on top. Settings sub-pages are pushed above the
     * settings page and popped by back.
     */
    static CvPage top(MainActivity activity) {
        return activity.pages.lastElement();
    }

    static String text(CvPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void click(CvPage page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /**
     * String.valueOf turns the CharSequence title into a String, and a null title into "null".
     */
    static String dialogTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void clearEmptiesHistoryAndCounters() throws Exception {
        try (DatagramSocket remote = remote()) {
            pointAt(remote);
            launch();
            connect();
            byte[] data = "hello".getBytes();
            remote.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), AppState.getInstance().connection.localPort));
            // Reception is awaited by polling until the history shows text. The five bytes of
            // "hello" then read as Rx: 5.
            waitFor(() -> main().historyView.length() > 0);
            assertEquals("Rx: 5, Tx: 0", text(main(), R.id.tv_rx_tx_counter));
            menu(R.string.cmd_clear_terminal);
            assertEquals("", main().historyView.getText().toString());
            assertEquals("Rx: 0, Tx: 0", text(main(), R.id.tv_rx_tx_counter));
        }
    }

    @Test
    public void settingsEditSaveAndApply() {
        // The macro label holds a comma and braces, so the JSON dialog must reproduce them
        // verbatim in its indented form.
        prefs().edit().putString("remoteIpAddress", "10.0.0.2").putInt("remotePort", 7000).putInt("localPort", 7001)
            .putString("macroButtons", "{\"rows\":[{\"buttons\":[{\"label\":\"a, {b}\",\"commands\":[{\"send_text\":\"x\"}]}]}]}")
            .commit();
        MainActivity activity = launch();
        menu(R.string.title_settings);
        CvSettings settings = (CvSettings) top(activity);
        click(settings, R.id.btn_settings_connection);
        CvPage page = top(activity);
        assertEquals("10.0.0.2", text(page, R.id.et_host));
        assertEquals("7000", text(page, R.id.et_remote_port));
        assertEquals("7001", text(page, R.id.et_local_port));
        ((EditText) page.findViewById(R.id.et_host)).setText(" 127.0.0.1 ");
        ((EditText) page.findViewById(R.id.et_remote_port)).setText("9000");
        ((EditText) page.findViewById(R.id.et_local_port)).setText("80a");
        // Back from a sub-page returns to the settings page. The stored values are checked only
        // after the settings page itself is left.
        activity.onBackPressed();

        click(settings, R.id.btn_settings_terminal);
        page = top(activity);
        ((EditText) page.findViewById(R.id.et_font_size)).setText("12");
        ((CompoundButton) page.findViewById(R.id.cb_local_echo)).setChecked(true);
        ((CompoundButton) page.findViewById(R.id.cb_rx_tx_counter)).setChecked(false);
        ((EditText) page.findViewById(R.id.et_history_buffer_size)).setText("100");
        ((CompoundButton) page.findViewById(R.id.cb_hex_mode)).setChecked(true);
        // The packet delimiters button only opens a dialog saying it is not available, so nothing
        // is stored from it.
        click(page, R.id.btn_packet_delimiters);
        assertEquals("Packet delimiters", dialogTitle());
        assertEquals("Not available in this version.", dialogMessage());
        activity.onBackPressed();

        click(settings, R.id.btn_settings_macro_buttons);
        assertEquals("Macro buttons", dialogTitle());
        click(settings, R.id.btn_settings_json);
        assertEquals("{\n    \"rows\":[\n        {\n            \"buttons\":[\n                {\n"
            + "                    \"label\":\"a, {b}\",\n                    \"commands\":[\n                        {\n"
            + "                            \"send_text\":\"x\"\n                        }\n                    ]\n"
            + "                }\n            ]\n        }\n    ]\n}", dialogMessage());
        // Leaving the settings page returns to the main page, and by then the preferences and the
        // main page reflect the edits.
        activity.onBackPressed();

        assertEquals("127.0.0.1", prefs().getString("remoteIpAddress", null));
        assertEquals(9000, prefs().getInt("remotePort", 0));
        // The typed local port "80a" does not parse as a number, and the test expects 8081 to be
        // stored in its place.
        assertEquals(8081, prefs().getInt("localPort", 0));
        assertEquals(12f, prefs().getFloat("terminalFontSize", 0), 0);
        assertTrue(prefs().getBoolean("terminalLocalEcho", false));
        assertEquals(100, prefs().getInt("terminalHistoryBufferSize", 0));
        // The hex-mode checkbox is stored as the data-mode string data_mode_hex, not as a boolean.
        assertEquals("data_mode_hex", prefs().getString("terminalDataMode", null));
        CvMain main = main();
        assertSame(main, top(activity));
        assertEquals(12f, main.historyView.getTextSize(), 0);
        assertEquals(View.GONE, main.findViewById(R.id.tv_rx_tx_counter).getVisibility());
        assertTrue(AppState.getInstance().transmitter.hexMode);
        assertEquals(100, AppState.getInstance().transmitter.maxLength);
    }

    @Test
    public void valuesSurviveARestart() {
        launch();
        // These fields are assigned directly and nothing here saves them. The test expects them,
        // and the ending typed into endingInput, to come back after launch() drops all static
        // state.
        Settings settings = main().settings;
        settings.terminal.rxPrefix = "\\x00\\n";
        settings.terminal.txSuffix = "]\\r";
        settings.commandInput.fontSize = 14;
        settings.commandInput.dataMode = "data_mode_hex";
        main().endingInput.setText("\\x00\\n");
        launch();
        settings = main().settings;
        // The stored ending is taken from the ending input's text, so it keeps its escaped form as
        // typed.
        assertEquals("\\x00\\n", settings.commandInput.ending);
        assertEquals("\\x00\\n", main().endingInput.getText().toString());
        assertEquals("\\x00\\n", settings.terminal.rxPrefix);
        assertEquals("]\\r", settings.terminal.txSuffix);
        assertEquals(14f, settings.commandInput.fontSize, 0);
        // Hex data mode for the command input changes its hint and hides the ending input.
        assertEquals("Type hex command", main().commandInput.getHint().toString());
        assertEquals(View.GONE, main().endingInput.getVisibility());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity activity = launch();
        menu(R.string.title_about);
        CvPage about = top(activity);
        assertTrue(about instanceof CvAbout);
        // The version label is v1.5.2 followed by an eight-digit group and a six-digit group
        // joined by an underscore, all in parentheses.
        assertTrue(text(about, R.id.appbase_tv_version).matches("v1\\.5\\.2 \\(\\d{8}_\\d{6}\\)"));
        for (int id : new int[] {R.id.appbase_ll_gp_page, R.id.appbase_ll_youtube_channel, R.id.appbase_ll_github}) {
            assertEquals(View.GONE, about.findViewById(id).getVisibility());
        }
    }

    @Test
    public void backClosesMenuThenShowsInterstitialThenLeaves() throws Exception {
        try (DatagramSocket remote = remote()) {
            pointAt(remote);
            MainActivity activity = launch();
            connect();
            main().findViewById(R.id.appbase_btn_menu).performClick();
            assertEquals(View.VISIBLE, main().menuView.getVisibility());
            // The first back only closes the open menu and keeps the page.
            activity.onBackPressed();
            assertEquals(View.GONE, main().menuView.getVisibility());
            // The second back shows the interstitial dialog instead of finishing, and only its
            // positive button lets the activity finish.
            activity.onBackPressed();
            idle();
            assertFalse(activity.isFinishing());
            assertEquals("Interstitial", dialogTitle());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(activity.isFinishing());
            // After leaving, the connection is at state value 1, the same value a failed start
            // ends in.
            assertEquals(1, AppState.getInstance().connection.state.value);
        }
    }

    @Test
    public void moreAppsShowsTheOfferWall() {
        launch();
        menu(R.string.option_more_apps);
        assertEquals("More apps", dialogTitle());
    }

    @Test
    public void chosenLanguageAppliesAfterRestart() {
        MainActivity activity = launch();
        menu(R.string.title_settings);
        ((CvSettings) top(activity)).language.setSelection(2);
        activity.onBackPressed();
        launch();
        assertNotNull(find(main().menuView, "Einstellungen"));
        assertNotNull(find(main().menuView, "Terminal leeren"));
    }
}
