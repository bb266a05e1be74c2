/*
 * Bundles what command entry needs across threads: sender, receiver, command history, the command
 * and ending fields, and the ending text. UiDispatcher reads its activity to post an InputHandler,
 * which updates history and clears commandInput.
 */
package app.terminal.ui;

import android.widget.EditText;

import app.udp.core.DataSender;
import app.udp.core.UdpReceiver;

import base.BaseActivity;

import common.CommandHistory;

import pages.AppMessages;

public final class TerminalState {

    public final DataSender connection;
    public final ByteSink callback;
    public final CommandHistory history;
    public final EditText commandInput;
    public final EditText endingInput;
    public final BaseActivity activity;
    public final String ending;
    public final boolean ready;

    public TerminalState(DataSender connection, UdpReceiver callback, CommandHistory history, EditText commandInput, EditText endingInput, String ending) {
        this.connection = connection;
        this.callback = callback;
        this.history = history;
        this.commandInput = commandInput;
        this.endingInput = endingInput;
        this.ending = ending;
        // Captured at construction, so later posts go to the activity that was current then.
        activity = AppMessages.getActivity();
        ready = true;
    }
}
