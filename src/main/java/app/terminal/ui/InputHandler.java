/*
 * Runnable run on the UI thread for a TerminalState. Mode 0 shows a popup saying communication has
 * not been started. Any other mode appends non-empty command text to the shared CommandHistory and
 * then clears the command field.
 */
package app.terminal.ui;

import android.widget.EditText;

import com.callelin.udpterminal.R;

import common.CommandHistory;

import java.util.List;

import popup.MessagePopup;
import popup.Popup;

public final class InputHandler implements Runnable {

    public final int mode;
    public final TerminalState state;

    public InputHandler(TerminalState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override public final void run() {
        TerminalState self = state;

        switch (mode) {

            case 0:
            {
                Popup dlg = new MessagePopup(R.string.err_comm_not_started_please_start_first);
                dlg.setup();
                dlg.show();
                return;
            }

            default: 
            {
                EditText inputField = self.commandInput;
                String cmd = inputField.getText().toString();
                if (cmd.length() > 0) {
                    CommandHistory hist = self.history;
                    List<String> items = hist.items;
                    items.add(cmd);
                    // The index is set to the new size, e.g. 3 after the third item is added, so
                    // it points one past the newest entry.
                    hist.index = items.size();
                }
                inputField.setText("");
                break;
            }

        }
    }
}
