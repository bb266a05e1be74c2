package app.terminal.ui;

// A send's cancel or done step.
public interface Callback extends Runnable {
}
