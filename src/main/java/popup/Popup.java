package popup;

import android.app.AlertDialog;

import app.dialogs.Callbacks;
import app.dialogs.LabelHolder;
import app.dialogs.MessageDialog;
import app.tasks.TaskRunnable;

import java.util.Vector;

import pages.AppMessages;

/**
 * A dialog with title, text and up to three buttons; a button closes it and runs its action.
 */
public class Popup extends MessageDialog {
    public final String title, text;
    public final Vector<String> labels = new Vector<>();
    public final Vector<Runnable> actions = new Vector<>();

    public Popup(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public Popup addButton(String label, Runnable action) {
        labels.add(label);
        actions.add(action == null ? () -> { } : action);
        return this;
    }

    public void setup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppMessages.getActivity()).setTitle(title).setMessage(text);
        for (int i = 0; i < labels.size(); i++) {
            TaskRunnable click = new TaskRunnable(this, new Callbacks(actions.get(i)), 4);
            if (i == 0) builder.setPositiveButton(labels.get(i), (d, w) -> click.run());
            else if (i == 1) builder.setNegativeButton(labels.get(i), (d, w) -> click.run());
            else builder.setNeutralButton(labels.get(i), (d, w) -> click.run());
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
        // The text row is hidden when there is no text.
        new TaskRunnable(new LabelHolder(dialog.findViewById(android.R.id.message)), text, 5).run();
    }
}
