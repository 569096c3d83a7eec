/*
 * Encrypts UTF-8 text to lowercase hex and turns such hex back into text, and both directions
 * build the same 16-byte key from the given string. Encoding also answers empty on any exception.
 * An empty plaintext still yields one padded block of 32 hex characters, so an empty encoding
 * result only ever means failure.
 */
package com.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 over hex text. The key's bytes are cut or zero-padded to 16. A value that cannot be
 * decoded with the given key comes back empty.
 */
public class AES {

    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    public static String encodeData(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte: a 5-byte text pads to one 16-byte block, giving 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeData(String hex, String key) {
        try {
            // An odd-length input loses its last character to the floor division, and a pair that
            // is not a base-16 number throws into the catch and gives empty.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
