/*
 * Runnable executed for a DelayedTask whose job must be a TerminalState, and it hops onto that
 * state's activity UI thread. Modes 0 and 1 post an InputHandler with the same mode: 0 shows the
 * not-started popup and 1 records and clears the command. Any other mode posts SimpleAction 6.
 */
package app.terminal.ui;

import support.SimpleAction;

public final class UiDispatcher implements Runnable {

    public final int mode;
    public final DelayedTask owner;

    public UiDispatcher(DelayedTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public final void run() {

        DelayedTask self = owner;

        switch (mode) {

            case 0:
            {
                TerminalState state = (TerminalState) self.job;
                state.activity.runOnUiThread(new InputHandler(state, 0));
                return;
            }

            case 1:
            {
                TerminalState state = (TerminalState) self.job;
                state.activity.runOnUiThread(new InputHandler(state, 1));
                return;
            }

            default: {
                TerminalState state = (TerminalState) self.job;
                SimpleAction task = new SimpleAction(6);
                state.activity.runOnUiThread(task);
                break;
            }

        }
    }
}
