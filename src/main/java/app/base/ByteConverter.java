package app.base;

import tools.ByteText;

// Command text to bytes: hex digits ("48 65", spaces ignored) or escaped text; null when invalid.
public final class ByteConverter {

    public static byte[] toBytes(String text, Object unused, boolean hex) {
        if (!hex) {
            return ByteText.fromEscaped(text);
        }
        String digits = text.replaceAll("\\s", "");
        if (digits.length() % 2 != 0 || !digits.matches("[0-9A-Fa-f]*")) {
            return null;
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
