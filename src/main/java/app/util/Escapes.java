package app.util;

import java.nio.charset.StandardCharsets;

import tools.ByteText;

// Raw string (one char per byte, as StringUtils.unescape gives) to escaped text.
public final class Escapes {

    public static String escape(String raw) {
        return ByteText.toEscaped(raw.getBytes(StandardCharsets.ISO_8859_1));
    }
}
