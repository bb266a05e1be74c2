/*
 * ByteSink bound to a thread that must be a DelayedTask holding a SendJob. Received bytes go
 * straight to DelayedTask.onData, and post shows a message on the UI thread of the job's activity.
 */
package app.terminal.ui;

public final class UiWriter implements ByteSink {

    public final Thread target;
    public final int mode;

    public UiWriter(Thread thread, int mode) {
        this.mode = mode;
        this.target = thread;
    }

    // ByteSink implementation
    @Override
    public final void onData(byte[] bytes, int offset, int length) {
        DelayedTask.onData((DelayedTask) target, bytes, offset, length);
    }

    public final void post(String message) {
        Thread thread = target;
        // Mode 0 posts UiMessageTask with flag 1, and every other mode uses flag 0.
        switch (mode) {
            case 0: {
                SendJob job = (SendJob) ((DelayedTask) thread).job;
                job.activity.runOnUiThread(new UiMessageTask(job, message, 1));
                break;
            }
            default: {
                SendJob job = (SendJob) ((DelayedTask) thread).job;
                job.activity.runOnUiThread(new UiMessageTask(job, message, 0));
                break;
            }
        }
    }

}
