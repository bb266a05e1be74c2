/*
 * JSON-like text helpers plus small view utilities. Parsers such as MacroRow chain unwrapObject,
 * split, getValue and unwrapArray to walk nested text without a full parser, tracking only bracket
 * depth and quotes.
 */
package support;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Vector;

// Small JSON text helpers, colours and sizes.
public final class Util {

    /**
     * Splits at the commas outside strings and brackets; "" gives no item.
     */
    public static String[] split(String s) {
        Vector<String> items = new Vector<>();
        // Whitespace-only input also gives no items; otherwise a trailing comma yields a final
        // empty item, e.g. "a," gives "a" and "".
        if (s.trim().isEmpty()) {
            return new String[0];
        }
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quoted) {
                // Inside a string a backslash skips the next character, so an escaped quote
                // doesn't end the string.
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') quoted = true;
            else if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') depth--;
            else if (c == ',' && depth == 0) {
                items.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        items.add(s.substring(start).trim());
        return items.toArray(new String[0]);
    }

    public static String unwrapObject(String s) {
        return unwrap(s, '{', '}');
    }

    public static String unwrapArray(String s) {
        return unwrap(s, '[', ']');
    }

    // The inside of the brackets, else "".
    private static String unwrap(String s, char open, char close) {
        s = s.trim();
        // "{}" gives "", and text that doesn't start and end with the given brackets also gives
        // "", e.g. unwrapArray("x") is "".
        return s.length() >= 2 && s.charAt(0) == open && s.charAt(s.length() - 1) == close ? s.substring(1, s.length() - 1) : "";
    }

    /**
     * The value text of the item "key":value, else def.
     */
    public static String getValue(String[] items, String key, String def) {
        for (String item : items) {
            // Example: for the item "buttons":[1] and key buttons, dropping the quoted key (key
            // length plus 2) leaves :[1], so [1] comes back; "buttonsX" doesn't match because the
            // closing quote must follow the key directly.
            String rest = item.startsWith("\"" + key + "\"") ? item.substring(key.length() + 2).trim() : "";
            if (rest.startsWith(":")) {
                return rest.substring(1).trim();
            }
        }
        return def;
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        // An attribute missing from the theme gives 0xFF808080; recycle frees the TypedArray.
        int color = a.getColor(0, 0xFF808080);
        a.recycle();
        return color;
    }

    /**
     * Each ARGB channel is a * w + b * (1 - w).
     */
    public static int blendColors(int a, int b, float w) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // Example: blending 0xFFFFFFFF with 0xFF000000 at w 0.5 keeps alpha 255 and rounds
            // each colour channel's 127.5 up to 128, giving 0xFF808080.
            color |= Math.round(((a >>> shift) & 0xFF) * w + ((b >>> shift) & 0xFF) * (1 - w)) << shift;
        }
        return color;
    }

    public static void addTextListener(EditText field, TextWatcher watcher) {
        field.addTextChangedListener(watcher);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, not a context's; at density 2.0, 8 dp gives 16 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
