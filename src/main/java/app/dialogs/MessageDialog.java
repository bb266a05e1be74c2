package app.dialogs;

import android.app.AlertDialog;

// A shown dialog that can be closed.
public class MessageDialog {
    public AlertDialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
