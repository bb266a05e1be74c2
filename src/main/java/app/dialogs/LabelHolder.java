package app.dialogs;

import android.view.View;

// A popup's text view.
public final class LabelHolder {
    public final View label;

    public LabelHolder(View label) {
        this.label = label;
    }
}
