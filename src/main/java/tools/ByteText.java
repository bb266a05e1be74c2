/*
 * Converts between raw bytes, an editable escaped text form and a Base64 stored form. fromEscaped
 * restores any array that toEscaped produced, because toEscaped emits only printable ASCII, the
 * four named escapes and \xHH. fromEscaped also accepts typed non-ASCII text as its UTF-8 bytes.
 * Base64 without line breaks is the persisted form.
 */
package tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bytes as escaped text (printable ASCII as is; \n \r \t \\ and \xHH for the rest; other text as
 * UTF-8) and as the stored form (Base64).
 */
public final class ByteText {

    public static String toEscaped(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking to 0–255 makes negative bytes such as (byte) 0xFF come out as \xFF rather
            // than a sign-extended value.
            int c = b & 0xFF;
            if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c == '\\') sb.append("\\\\");
            else if (c >= 0x20 && c < 0x7F) sb.append((char) c);
            else sb.append(String.format("\\x%02X", c));
        }
        return sb.toString();
    }

    /**
     * Gives null for an unknown or cut escape, e.g. "\q" or "\x4".
     */
    public static byte[] fromEscaped(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != '\\') {
                continue;
            }
            // Text since the last escape is flushed as UTF-8 before the escape is handled, so an é
            // typed between escapes becomes two bytes.
            byte[] plain = text.substring(start, i).getBytes(StandardCharsets.UTF_8);
            out.write(plain, 0, plain.length);
            // A backslash at the very end reads as char 0, which matches no case and so gives
            // null.
            char c = i + 1 < text.length() ? text.charAt(++i) : 0;
            if (c == 'n') out.write('\n');
            else if (c == 'r') out.write('\r');
            else if (c == 't') out.write('\t');
            else if (c == '\\') out.write('\\');
            else if (c == 'x' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                return null;
            }
            // start moves past the escape so its characters aren't copied again as plain text.
            start = i + 1;
        }
        byte[] plain = text.substring(start).getBytes(StandardCharsets.UTF_8);
        out.write(plain, 0, plain.length);
        return out.toByteArray();
    }

    public static String encodeStored(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeStored(String stored) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, turned into null here
            // so callers check for null.
            return Base64.decode(stored, Base64.NO_WRAP);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
