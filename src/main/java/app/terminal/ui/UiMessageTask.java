package app.terminal.ui;

import android.widget.EditText;

/**
 * Flag 1 inserts the text at the command field's cursor (over a selection); flag 0 replaces the
 * field's text and puts the cursor at the end.
 */
public final class UiMessageTask implements Runnable {
    public final SendJob job;
    public final String text;
    public final int flag;

    public UiMessageTask(SendJob job, String text, int flag) {
        this.job = job;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final void run() {
        EditText input = job.input;
        if (flag == 1) {
            int start = input.getSelectionStart(), end = input.getSelectionEnd();
            input.getText().replace(Math.max(0, Math.min(start, end)), Math.max(0, Math.max(start, end)), text);
        } else {
            input.setText(text);
            input.setSelection(input.length());
        }
    }
}
