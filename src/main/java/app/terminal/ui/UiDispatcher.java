package app.terminal.ui;

import support.SimpleAction;

/**
 * Posts work to the UI thread. The owner's job must be a TerminalState, because every branch casts
 * it.
 */
public final class UiDispatcher implements Runnable {

    public final int mode;
    public final DelayedTask owner;

    public UiDispatcher(DelayedTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public final void run() {

        DelayedTask self = owner;
        TerminalState p;

        switch (mode) {

            case 0:
            {
                TerminalState a2 = (TerminalState) self.job;
                // Mode 0 posts the not-started popup, and mode 1 posts recording of the command.
                a2.activity.runOnUiThread(new InputHandler(a2, 0));
                return;
            }

            case 1:
            {
                TerminalState a2 = (TerminalState) self.job;
                a2.activity.runOnUiThread(new InputHandler(a2, 1));
                return;
            }

            default: {
                p = (TerminalState) self.job;
                SimpleAction task = new SimpleAction(6);
                p.activity.runOnUiThread(task);
                break;
            }

        }
    }
}
