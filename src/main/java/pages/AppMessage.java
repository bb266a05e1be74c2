/*
 * A Runnable that builds and shows a one-button popup from the stored title and text;
 * AppMessages.show hands it to the activity's UI thread.
 */
package pages;

import popup.Popup;

/**
 * A message popup: kind 0 info, 1 error.
 */
public final class AppMessage implements Runnable {
    public final int kind;
    public final String title, text;

    public AppMessage(int kind, String title, String text) {
        this.kind = kind;
        this.title = title;
        this.text = text;
    }

    @Override
    public void run() {
        Popup popup = new Popup(title, text).addButton(AppMessages.getString(android.R.string.ok), null);
        // setup creates the dialog, so the icon can only be set between setup and show; any kind
        // other than 1 keeps the plain look.
        popup.setup();
        if (kind == 1) {
            popup.dialog.setIcon(android.R.drawable.ic_dialog_alert);
        }
        popup.show();
    }
}
