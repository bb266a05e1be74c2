/*
 * Wraps an AlertDialog with a title, a message and one positive button. addButton stores the label
 * and action, setup builds the dialog against the activity held by AppMessages, and show displays
 * it and adjusts the message row. Calls must go addButton, setup, show.
 */
package popup;

import android.app.AlertDialog;

import app.dialogs.Callbacks;
import app.dialogs.LabelHolder;
import app.dialogs.MessageDialog;
import app.tasks.TaskRunnable;

import pages.AppMessages;

/**
 * A dialog with title, text and one button; the button closes it and runs its action.
 */
public class Popup extends MessageDialog {
    public final String title, text;
    public String label;
    public Runnable action = () -> { };

    public Popup(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public Popup addButton(String label, Runnable action) {
        this.label = label;
        // A null action keeps the earlier one, so a fresh popup keeps its no-op.
        if (action != null) this.action = action;
        return this;
    }

    public void setup() {
        // The action is captured here, so addButton after setup doesn't change what the button
        // runs.
        TaskRunnable click = new TaskRunnable(this, new Callbacks(action), 4);
        dialog = new AlertDialog.Builder(AppMessages.getActivity()).setTitle(title).setMessage(text)
                .setPositiveButton(label, (d, w) -> click.run()).create();
    }

    public void show() {
        // The message view is looked up only after the dialog is shown, when its views exist.
        dialog.show();
        // The text row is hidden when there is no text.
        new TaskRunnable(new LabelHolder(dialog.findViewById(android.R.id.message)), text, 5).run();
    }
}
