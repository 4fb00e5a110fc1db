package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TextDecoder {

    // null stays null, so a missing file reads as no text
    public static String decode(String text) {
        return text == null ? null : new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }
}
