package app.terminal.ui;

import com.callelin.udpterminal.R;

import pages.AppMessage;
import pages.AppMessages;

import popup.MessagePopup;
import popup.Popup;

import support.SimpleAction;

/**
 * A send's outcome, shown on the UI thread: 0 not started, 1 send failed, and for a file 2 sent,
 * 3 cancelled, 4 the sending popup whose Cancel interrupts the send. Each end step closes that popup.
 */
public final class DisconnectedCallback implements Callback {
    public final DelayedTask owner;
    public final int mode;
    private boolean onUi;

    public DisconnectedCallback(DelayedTask owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!onUi) {
            onUi = true;
            AppMessages.runOnUi(this);
            return;
        }
        Popup popup = mode == 0 ? new MessagePopup(R.string.err_comm_not_started_please_start_first) : null;
        if (owner.job instanceof FileSendJob) {
            FileSendJob job = (FileSendJob) owner.job;
            if (job.popup != null) {
                job.popup.dismiss();
            }
            if (mode == 4) {
                popup = job.popup = new Popup(null, String.format(AppMessages.getString(R.string.msg_file_sending), job.name))
                        .addButton(AppMessages.getString(R.string.btn_cancel), job.thread::interrupt);
            } else if (mode == 2 || mode == 3) {
                String text = AppMessages.getString(mode == 2 ? R.string.msg_file_sent : R.string.msg_file_cancelled);
                AppMessages.show(new AppMessage(0, null, String.format(text, job.name)));
            }
        }
        if (popup != null) {
            popup.setup();
            popup.show();
        } else if (mode == 1) {
            new SimpleAction(6).run();
        }
    }
}
