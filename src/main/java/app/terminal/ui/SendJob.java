/*
 * Carries the sender, receiver, command field, macro button, block size and data mode of one send
 * from the calling thread to a DelayedTask, which reads them off the UI thread.
 */
package app.terminal.ui;

import android.widget.EditText;

import app.udp.core.DataSender;
import app.udp.core.UdpReceiver;

import base.BaseActivity;

import macro.MacroButton;

import pages.AppMessages;

/**
 * Holds the values one send needs, fixed at construction. The callback is a UdpReceiver stored as
 * a ByteSink.
 */
public final class SendJob {

    public final DataSender connection;
    public final ByteSink callback;
    public final EditText input;
    public final MacroButton file;
    public final int blockSize;
    public final String dataMode;
    public final BaseActivity activity;
    public final boolean ready;

    public SendJob(DataSender connection, UdpReceiver callback, EditText input, MacroButton file, int blockSize, String dataMode) {
        this.connection = connection;
        this.callback = callback;
        this.input = input;
        this.file = file;
        this.blockSize = blockSize;
        this.dataMode = dataMode;
        // The activity is taken when the job is built, and UiWriter posts messages through it with
        // runOnUiThread.
        activity = AppMessages.getActivity();
        ready = true;
    }
}
