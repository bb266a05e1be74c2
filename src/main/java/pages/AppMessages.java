/*
 * Holds the current activity in a static field that every page, popup and string lookup reads, so
 * it must be set before any of them run.
 */
package pages;

import android.os.Handler;
import android.os.Looper;

import app.dialogs.MessageDialog;
import app.tasks.TaskRunnable;

import base.BaseActivity;

/**
 * Static access to the current activity, its strings and the UI thread.
 */
public final class AppMessages {
    public static BaseActivity activity;

    public static BaseActivity getActivity() {
        return activity;
    }

    public static String getString(int res) {
        return activity.getString(res);
    }

    // Always deferred, even on the UI thread.
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void runOnUi(Runnable r) {
        new TaskRunnable(activity, r, 3).run();
    }

    /**
     * Activity.runOnUiThread runs the message at once when already on the UI thread and queues it
     * otherwise, unlike post.
     */
    public static void show(AppMessage message) {
        activity.runOnUiThread(message);
    }

    public static void dismiss(MessageDialog dialog) {
        dialog.dismiss();
    }
}
