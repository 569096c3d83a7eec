/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32 lower-case hex digits; any failure,
 * such as a null text, gives an empty string.
 */
package com.zalvabex.jubaopen.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lower-case hex MD5 of a string's UTF-8 bytes. */
public class MD5Utils {

    public static String encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits, so byte 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
