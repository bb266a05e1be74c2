package app.dialogs;

// The action of a popup button.
public final class Callbacks {
    public final Runnable action;

    public Callbacks(Runnable action) {
        this.action = action;
    }
}
