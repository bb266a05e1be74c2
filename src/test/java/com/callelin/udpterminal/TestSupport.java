/*
 * Shared helpers for the UI tests. launch() rebuilds the app from scratch, menu() and find() reach
 * views by their visible text, and waitFor() polls while draining the main looper. The socket
 * helpers create a loopback remote, which pointAt() stores as the app's connection settings. Tests
 * call pointAt before launch so that the app uses the remote's port.
 */
package com.callelin.udpterminal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.udp.core.AppState;

import com.callelin.udpterminal.cv.CvMain;

import common.ConnUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tools.SettingsBase;

/** Starts the app as a user does and reaches its pages, menu, dialogs and a loopback remote. */
public final class TestSupport {

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A fresh process: the app's static state is dropped (Robolectric keeps it between tests). */
    public static MainActivity launch() {
        // The old connection is closed before its instance is dropped, so its local port is free
        // for the new one.
        if (AppState.instance != null) {
            AppState.instance.connection.close();
        }
        AppState.instance = null;
        SettingsBase.instance = null;
        ConnUtils.dispatcher = null;
        // setup() takes the activity through create, start and resume, and idle() then runs
        // whatever it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static CvMain main() {
        return AppState.getInstance().cv.main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the menu option titled with the string res. */
    public static void menu(int res) {
        View view = find(main().menuView, RuntimeEnvironment.getApplication().getString(res));
        // The matched label may not itself be clickable, so the walk climbs to the first ancestor
        // that has a click listener.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view == null) fail("no menu option " + res);
        view.performClick();
        idle();
    }

    public static TextView find(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Polls every 10 ms for up to 5 s, draining the main looper between polls so that results
     * posted from worker threads reach the views.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in 5 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown yet.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    public static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    public static DatagramSocket remote() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // The 5 s timeout makes receive() fail instead of hanging when nothing arrives.
        socket.setSoTimeout(5000);
        return socket;
    }

    /** Stores the remote as the connection's host and port, and a free local port. */
    public static void pointAt(DatagramSocket remote) throws Exception {
        prefs().edit().putString("remoteIpAddress", "127.0.0.1").putInt("remotePort", remote.getLocalPort())
            .putInt("localPort", freePort()).commit();
    }

    /** Menu Start, then waits for the connected state. */
    public static void connect() {
        menu(R.string.btn_start);
        // The tests treat state value 3 as connected.
        waitFor(() -> AppState.getInstance().connection.state.value == 3);
    }

    public static byte[] receive(DatagramSocket remote) throws Exception {
        // A 65536-byte buffer holds any datagram, and copyOf keeps only the received length.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        remote.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }
}
