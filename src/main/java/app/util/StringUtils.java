package app.util;

import java.nio.charset.StandardCharsets;

import tools.ByteText;

/**
 * Counts, sizes and hex for display; parseHex and toText convert escaped text (tools.ByteText).
 */
public final class StringUtils {

    public static String formatCount(long count) {
        return String.format("%,d", count);
    }

    public static String formatKilobytes(long bytes) {
        return String.format("%.2f kB", bytes / 1024.0);
    }

    public static String formatMegabytes(long bytes) {
        return String.format("%.2f MB", bytes / 1048576.0);
    }

    /**
     * Escaped text to bytes, e.g. "A\x42\n" gives 41 42 0A; null for a bad escape.
     */
    public static byte[] parseHex(String escaped) {
        return ByteText.fromEscaped(escaped);
    }

    public static String formatHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String toText(byte[] bytes) {
        return ByteText.toEscaped(bytes);
    }

    /**
     * Escaped text to a raw string, one char per byte; Escapes.escape turns it back.
     */
    public static String unescape(String escaped) {
        return new String(ByteText.fromEscaped(escaped), StandardCharsets.ISO_8859_1);
    }
}
