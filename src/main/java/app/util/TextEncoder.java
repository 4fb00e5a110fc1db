/*
 * Encodes text as Base64 of its UTF-8 bytes, the form that TextDecoder turns back.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TextEncoder {

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
