/*
 * Parses one row of macro buttons from JSON-like text using Util's bracket and quote helpers, and
 * toString writes the same shape back by joining each button's own toString text.
 */
package macro;

import android.text.TextUtils;

import java.util.Vector;

import support.Util;

// One row of macro buttons: {"buttons":[button, ...]}.
public final class MacroRow {
    public final Vector<MacroButton> buttons = new Vector<>();

    public static MacroRow parse(String block) {
        MacroRow row = new MacroRow();
        // The "buttons" value defaults to "[]", so a block without it, or not wrapped in braces,
        // gives a row with no buttons; each top-level array element goes whole to
        // MacroButton.parse.
        for (String button : Util.split(Util.unwrapArray(Util.getValue(Util.split(Util.unwrapObject(block.trim())), "buttons", "[]").trim()))) {
            row.buttons.add(MacroButton.parse(button));
        }
        return row;
    }

    @Override
    public String toString() {
        return "{\"buttons\":[" + TextUtils.join(",", buttons) + "]}";
    }
}
