package app.store;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.udp.core.AppState;
import app.udp.core.UiTask;

import com.callelin.udpterminal.cv.CvMain;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import macro.MacroRow;

import pages.AppMessages;

import tools.SettingsBase;

/**
 * Kind 9: map is an LRU map of at most 64 entries. Kind 12: items holds the macro rows, and
 * toString gives {"rows":[...]}. Kind 13: onCommand takes the macro commands DataSender does not
 * know. Kind 14: watches the ending field and saves the ending.
 */
public final class LruStore implements TextWatcher {
    public final int kind;
    public final Object owner;
    public Object items;
    public Object map;

    public LruStore(int kind) {
        this(kind, null);
    }

    public LruStore(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        if (kind == 12) {
            items = new Vector<MacroRow>();
        } else if (kind == 9) {
            map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                    return size() > 64;
                }
            };
        }
    }

    public final void onCommand(String key, String value) {
        if (kind == 13 && "clear_terminal".equals(key)) {
            AppMessages.runOnUi(new UiTask((AppState) owner, 1));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (kind == 14) {
            ((CvMain) owner).settings.commandInput.ending = s.toString();
            SettingsBase.saveNow();
        }
    }

    @Override
    public String toString() {
        return kind == 12 ? "{\"rows\":[" + TextUtils.join(",", (Vector) items) + "]}" : super.toString();
    }
}
