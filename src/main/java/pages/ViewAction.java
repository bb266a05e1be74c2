/*
 * Click listener for the Send button: each click bundles the shared AppState's sender, receiver
 * and history with the page's command and ending inputs and the configured ending into a
 * TerminalState, and starts a DelayedTask of kind 2 with it.
 */
package pages;

import android.view.View;

import app.terminal.ui.DelayedTask;
import app.terminal.ui.TerminalState;
import app.udp.core.AppState;

import com.callelin.udpterminal.cv.CvMain;

// Mode 3: the Send button sends the typed command on a worker thread.
public final class ViewAction implements View.OnClickListener {
    public final CvMain main;
    public final int mode;

    public ViewAction(CvMain main, int mode) {
        this.main = main;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        AppState st = AppState.getInstance();
        new DelayedTask(2, new TerminalState(st.sender, st.receiver, st.history, main.commandInput, main.endingInput, main.settings.commandInput.ending)).start();
    }
}
