/*
 * Main terminal page. The constructor sets up the shared Dispatcher and inflates the layout. It
 * also gives AppState this page's counter view, colors and page reference, and builds macro
 * buttons from Settings. startSend and sendFileContents wrap the shared sender and receiver in a
 * SendJob or FileSendJob and run it on a new DelayedTask. onShow rebuilds the menu and reattaches
 * the shared Transmitter to this page's history view. Back presses first close the menu, then show
 * the presenter once, then shut the connection.
 */
package com.callelin.udpterminal.cv;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.tasks.Dispatcher;
import app.tasks.DispatcherCallback;
import app.tasks.DispatcherConfig;
import app.tasks.TaskRunnable;

import app.terminal.ui.DelayedTask;
import app.terminal.ui.FileSendJob;
import app.terminal.ui.SendJob;
import app.terminal.ui.TerminalSettings;

import app.udp.core.AppState;
import app.udp.core.DataSender;
import app.udp.core.UdpReceiver;
import app.udp.core.UiTask;

import app.ui.MainRef;
import app.ui.TitleUpdater;

import base.BaseActivity;

import com.callelin.udpterminal.R;
import com.callelin.udpterminal.Settings;

import app.terminal.Transmitter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import macro.MacroButton;
import macro.MacroRow;

import app.store.LruStore;

import pages.AppMessage;
import pages.AppMessages;
import pages.ClickAction;
import pages.CvPage;
import pages.PageAction;
import pages.ViewAction;

import popup.MenuOption;

import app.common.Config;
import common.ConnUtils;
import support.Presenter;
import support.SimpleAction;
import support.Util;

import tools.FileInfo;
import tools.SettingsBase;

@SuppressLint("ViewConstructor")
public class CvMain extends CvPage {

    public final TextView historyView;
    public final LinearLayout macroContainer;
    public final EditText commandInput;
    public final TextView endingLabel;
    public final EditText endingInput;
    public boolean introShown;
    public final Settings settings;
    public static final int FLAG_NONE = 0;

    public CvMain() {
        // The Dispatcher is published in ConnUtils before it is configured. Its callback is
        // replaced with SimpleAction 7 before init receives the activity. onBackPressed later
        // reaches the Dispatcher through ConnUtils.
        DispatcherCallback cb = new DispatcherCallback();
        Dispatcher dispatcher = new Dispatcher(cb);
        ConnUtils.dispatcher = dispatcher;
        dispatcher.configure(DispatcherConfig.DEFAULT);
        ConnUtils.dispatcher.callback = new SimpleAction(7);
        ConnUtils.dispatcher.init(AppMessages.getActivity());
        AppMessages.post(new PageAction(2, this));
        // The main layout is inflated into the base page's content area first, because the view
        // lookups below depend on it and would return null otherwise.
        LinearLayout page = findViewById(R.id.appbase_ll_content);
        View.inflate(AppMessages.getActivity(), R.layout.ll_main, page);
        historyView = (TextView) findViewById(R.id.tv_history);
        macroContainer = (LinearLayout) findViewById(R.id.ll_macro_buttons);
        commandInput = (EditText) findViewById(R.id.et_command);
        endingLabel = (TextView) findViewById(R.id.tv_plus_ending);
        endingInput = (EditText) findViewById(R.id.et_ending);
        setTitleIcon(R.drawable.ic_terminal_1);
        // The cast relies on MainActivity registering Settings as the settings class.
        settings = (Settings) SettingsBase.get();
        final AppState state = AppState.getInstance();
        // AppState is a shared singleton, so these assignments make this page's counter view and
        // theme text color visible to code outside the page.
        state.statusText = findViewById(R.id.tv_rx_tx_counter);
        state.textColor = Util.getThemeColor(AppMessages.getActivity(), android.R.attr.textColor);
        Transmitter transmitter = state.transmitter;
        // The Rx and Tx colors each mix a fixed color with the theme foreground, using weights 0.6
        // and 0.4 passed to Util.blendColors.
        transmitter.rxColor = Util.blendColors(Color.GREEN, Util.getThemeColor(AppMessages.getActivity(), android.R.attr.colorForeground), 0.6f);
        transmitter.txColor = Util.blendColors(-44976, Util.getThemeColor(AppMessages.getActivity(), android.R.attr.colorForeground), 0.4f);
        // Counter visibility is fixed here from the setting, and onShow only refreshes its text.
        if (this.settings.terminal.rxTxCounter) { 
            findViewById(R.id.tv_rx_tx_counter).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_rx_tx_counter).setVisibility(View.GONE);
        }
        updateTextSizes();
        rebuildMacroButtons();
        // The page reference is handed to AppState only after text sizes and macro buttons are in
        // place.
        state.cv = new MainRef(this);
        AppMessages.getActivity().runOnUiThread(new TitleUpdater(this, 2));
        Button sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new ViewAction(this, 3));
        // The ending field is filled before its text listener is attached, so this initial text
        // does not reach the listener.
        endingInput.setText(settings.commandInput.ending);
        Util.addTextListener((EditText) findViewById(R.id.et_ending), new LruStore(14, this));
    }

    /**
     * Reads the shared sender and receiver, the fixed block size and the command data mode at call
     * time. It then starts a new DelayedTask in mode 1, so the send runs off the calling thread.
     */
    public static void startSend(CvMain main, MacroButton macro) {
        AppState state = AppState.getInstance();
        DataSender connection = state.sender;
        int blockSize = main.getSendBlockSize();
        String dataMode = main.settings.commandInput.dataMode;
        UdpReceiver receiver = state.receiver;
        new DelayedTask(1, new SendJob(
            connection,
            receiver,
            main.commandInput,
            macro,
            blockSize,
            dataMode
        )).start();
    }

    public static void sendFileContents(CvMain main, Uri uri) {
        byte[] data;

        String name = FileInfo.getFileName(uri);
        // Without a provider name, the last path segment is used, e.g. the path /docs/log.bin
        // gives log.bin. A path without a slash is used whole.
        if (name == null) {
            name = uri.getPath();
            if (name != null && name.contains("/"))
                name = name.substring(name.lastIndexOf("/") + 1);
        }
        try (InputStream in = FileInfo.context.getContentResolver().openInputStream(uri)) {
            // A null stream yields zero bytes, which still go on to be sent as an empty file.
            if (in == null) {
                data = new byte[0];
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int pos;
                // Copies in 1024-byte chunks until read returns -1, writing only the count read
                // each time.
                while ((pos = in.read(buf)) != -1) {
                    out.write(buf, 0, pos);
                }
                data = out.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            // A failed open, read or close sets data to null, which leads to the cannot-read
            // message below.
            data = null;
        }
        // A missing name or a file that can't be read stops the send, and the user gets the
        // cannot-read message.
        if (name == null || data == null) {
            String msg = AppMessages.getString(R.string.err_cannot_read_input_file);
            AppMessages.post(new AppMessage(1, null, msg));
            return;
        }
        AppState state = AppState.getInstance();
        int blockSize = main.getSendBlockSize();
        DataSender connection = state.sender;
        UdpReceiver receiver = state.receiver;
        FileSendJob job = new FileSendJob(connection, receiver, name, data, blockSize);
        // The thread is stored on the job before start is called, so the job already holds its
        // thread reference when the thread runs.
        job.thread = new DelayedTask(0, job);
        job.thread.start();
    }

    /**
     * Back handling has three stages. An open menu is closed first. Otherwise the first back shows
     * the dispatcher's presenter once and sets introShown. Only a later back closes the
     * connection, resets AppState and passes the event to the base class.
     */
    @Override
    public final boolean onBackPressed() {
        if (menuView.getVisibility() == View.VISIBLE) {
            hideMenu();
            return true;
        }
        if (!introShown) {
            Dispatcher disp = ConnUtils.dispatcher;
            BaseActivity activity = AppMessages.getActivity();
            // iskip comes from Config, with 0.0 when absent, and is passed straight to the
            // presenter.
            double iskip = Config.getDouble("iskip", 0.0);
            ((Presenter) disp.provider.get()).show(activity, null, iskip, null);
            introShown = true;
            return true;
        }
        AppState state = AppState.getInstance();
        state.connection.close();
        state.reset();
        return super.onBackPressed();
    }

    /**
     * Runs each time the page is shown, so the menu, hint and history view are rebuilt from the
     * current settings and the shared Transmitter.
     */
    @Override
    public final void onShow() {
        super.onShow();
        AppState state = AppState.getInstance();
        Vector<MenuOption> menu = new Vector<>();
        UiTask startTask = new UiTask(state, 2);
        menu.add(new MenuOption(R.drawable.ic_connected, R.string.btn_start, startTask));
        UiTask stopTask = new UiTask(state, 3);
        menu.add(new MenuOption(R.drawable.ic_disconnected, R.string.btn_stop, stopTask));
        SimpleAction opentask = new SimpleAction(8);
        MenuOption fileHandler = new MenuOption(R.drawable.ic_file_type_file_1, R.string.option_send_file, opentask);
        fileHandler.showDivider = true;
        menu.add(fileHandler);
        String clearTitle = AppMessages.getString(R.string.cmd_clear_terminal);
        // One specific long translation of the clear-terminal title is swapped for a shorter form.
        if ("\u0219terge con\u021binut terminal".equals(clearTitle))
            clearTitle = "\u0219terge con\u021binut";
        TaskRunnable clearTask = new TaskRunnable(this, state, 7);
        menu.add(new MenuOption(clearTask, clearTitle));
        SimpleAction aboutTask = new SimpleAction(9);
        menu.add(new MenuOption(R.drawable.ic_info_1, R.string.title_about, aboutTask));
        app.ui.TitleUpdater openSettings = new app.ui.TitleUpdater(this, 1);
        menu.add(new MenuOption(R.drawable.ic_settings_1, R.string.title_settings, openSettings));
        SimpleAction moreAppsTask = new SimpleAction(10);
        menu.add(new MenuOption(R.drawable.ic_app_1, R.string.option_more_apps, moreAppsTask));
        setMenuOptions(menu);
        String dataMode = settings.commandInput.dataMode;
        // Hex mode hides the ending label and field, and text mode shows them. Any other value
        // leaves visibility and hint as they were.
        switch (dataMode) {
            case "data_mode_hex":
                endingLabel.setVisibility(View.GONE);
                endingInput.setVisibility(View.GONE);
                commandInput.setHint(R.string.type_hex_command);
                break;
            case "data_mode_text":
                endingLabel.setVisibility(View.VISIBLE);
                endingInput.setVisibility(View.VISIBLE);
                commandInput.setHint(R.string.type_command);
                break;
        }
        if (state.settings.terminal.rxTxCounter) {
            state.statusText.setText(state.statusText());
        }
        TaskRunnable scrollTask = new TaskRunnable((ScrollView) findViewById(R.id.sv_history), historyView, 6);
        Transmitter transmitter = state.transmitter;
        transmitter.scrollTask = scrollTask;
        // The Transmitter outlives page instances. When it already has a view, its text is copied
        // into this page's history view as an EDITABLE buffer, which getEditableText in the trim
        // below needs. The transmitter is then pointed at the new view.
        TextView existing = transmitter.textView;
        if (existing == null) {
            transmitter.textView = historyView;
        } else {
            CharSequence displayText = existing.getText();
            historyView.setText(displayText, TextView.BufferType.EDITABLE);
            transmitter.textView = historyView;
            historyView.post(transmitter.scrollTask);
        }
        TerminalSettings displaySettings = state.settings.terminal;
        String incomingMode = displaySettings.dataMode;
        int historyLimit = displaySettings.historyBufferSize;
        boolean hexMode = "data_mode_hex".equals(incomingMode);
        // Switching between hex and text display clears the history, so text in one format is not
        // mixed with the other.
        if (transmitter.hexMode != hexMode) {
            transmitter.hexMode = hexMode;
            transmitter.textView.setText("");
        }
        transmitter.maxLength = historyLimit;
        int overflow;
        // Keeps only the newest characters, e.g. a length of 5000 and a limit of 4096 give an
        // overflow of 904, so the first 904 characters are deleted. A limit of 0 or less turns
        // trimming off.
        if (historyLimit > 0 && (overflow = transmitter.textView.length() - transmitter.maxLength) > 0) {
            transmitter.textView.getEditableText().delete(0, overflow);
        }
        // The scroll is posted to run later on the UI thread rather than immediately.
        transmitter.textView.post(transmitter.scrollTask);
    }

    /**
     * The terminal font size goes to the history view. The command input size goes to the command
     * field, the ending label and the ending field alike.
     */
    public final void updateTextSizes() {
        Settings config = this.settings;
        float historySize = config.terminal.fontSize;
        historyView.setTextSize(historySize);
        float inputSize = config.commandInput.fontSize;
        commandInput.setTextSize(inputSize);
        endingLabel.setTextSize(inputSize);
        endingInput.setTextSize(inputSize);
    }

    /**
     * Clears and rebuilds the macro area from Settings. Rows come from the macro store in order,
     * each shown as a horizontally scrolling line of buttons.
     */
    public final void rebuildMacroButtons() {
        LinearLayout container = macroContainer;
        container.removeAllViews();
        Settings config = this.settings;
        Vector<MacroRow> groups = (Vector<MacroRow>) config.macroSettings.items;
        int totalEntries = 0;
        for (MacroRow group : groups) {
            totalEntries += group.buttons.size();
        }
        // Buttons are counted across all rows, so a set of rows that are all empty still hides the
        // container.
        if (totalEntries == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // The 1.25dp margin goes on all four sides of each button.
        int margin = Util.dpToPx(1.25f);
        for (MacroRow group : groups) {
            LinearLayout row = new LinearLayout(AppMessages.getActivity());
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(rowParams);
            for (MacroButton macro : group.buttons) {
                Button macroButton = new Button(AppMessages.getActivity());
                macroButton.setText(macro.label);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.setMargins(margin, margin, margin, margin);
                macroButton.setLayoutParams(buttonParams);
                macroButton.setAllCaps(false);
                // Each button's click handler keeps its own MacroButton.
                macroButton.setOnClickListener(new ClickAction(this, macro, 3));
                row.addView(macroButton);
            }
            HorizontalScrollView scrollContainer = new HorizontalScrollView(AppMessages.getActivity());
            scrollContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            scrollContainer.setScrollbarFadingEnabled(false);
            scrollContainer.addView(row);
            container.addView(scrollContainer);
        }
    }

    /**
     * Always returns 65507, so both send paths use the same block size.
     */
    private int getSendBlockSize() {
        return 65507;
    }
}
