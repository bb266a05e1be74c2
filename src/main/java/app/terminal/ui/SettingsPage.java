package app.terminal.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ui.PortBinder;

import binding.ValueBinding;

import com.callelin.udpterminal.R;

import java.util.Vector;

import pages.CvPage;

import support.ConnectionSettings;

/**
 * Edits one settings section; the values are written back when the page closes.
 */
@SuppressLint("ViewConstructor")
public final class SettingsPage extends CvPage {
    public final Object settings;
    public final Vector<View> views = new Vector<>();
    public final Vector<ValueBinding> bindings = new Vector<>();

    public SettingsPage(Object section) {
        settings = section;
        if (section instanceof ConnectionSettings) {
            open(R.string.settings_connection, R.layout.settings_connection);
            bind(R.id.et_host, new PortBinder(this, 0));
            bind(R.id.et_remote_port, new PortBinder(this, 2));
            bind(R.id.et_local_port, new PortBinder(this, 1));
        } else if (section instanceof TerminalSettings) {
            open(R.string.settings_terminal, R.layout.settings_terminal);
            bind(R.id.et_font_size, new FieldBinding(this, 0));
            bind(R.id.cb_local_echo, new FieldBinding(this, 1));
            bind(R.id.cb_rx_tx_counter, new FieldBinding(this, 2));
            bind(R.id.et_history_buffer_size, new FieldBinding(this, 3));
            bind(R.id.cb_hex_mode, new FieldBinding(this, 4));
        } else {
            open(R.string.settings_command_input, R.layout.settings_command_input);
            bind(R.id.et_font_size, new FieldBinding(this, 0));
            bind(R.id.cb_hex_mode, new FieldBinding(this, 4));
        }
    }

    private void open(int title, int layout) {
        setTitle(title);
        setTitleIcon(R.drawable.ic_settings_1);
        inflate(activity, layout, findViewById(R.id.appbase_ll_content));
    }

    // Check boxes show "true"/"false", the other fields the text.
    private void bind(int id, ValueBinding binding) {
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(Boolean.parseBoolean(binding.getValue()));
        } else {
            ((TextView) view).setText(binding.getValue());
        }
        views.add(view);
        bindings.add(binding);
    }

    @Override
    public boolean onClose() {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            bindings.get(i).setValue(view instanceof CompoundButton ? String.valueOf(((CompoundButton) view).isChecked()) : ((TextView) view).getText().toString());
        }
        return super.onClose();
    }
}
