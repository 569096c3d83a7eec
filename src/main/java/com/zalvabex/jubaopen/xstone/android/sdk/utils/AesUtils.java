/*
 * Symmetric text encryption helpers. encrypt turns a UTF-8 string into unpadded, unwrapped Base64
 * AES ciphertext, and decrypt reverses it. Both build the same 16-byte key in the same way, so
 * text from encrypt can be read back by decrypt. Empty input and every failure yield "" instead of
 * an exception.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static String decrypt(String sSrc, String sKey) {
        if (TextUtils.isEmpty(sSrc))
            return "";
        byte[] encrypted1;
        try {
            // Flag 3 is Base64.NO_PADDING | Base64.NO_WRAP, the same flags encrypt uses, so input
            // must be a single unpadded line.
            encrypted1 = Base64.decode(sSrc, 3);
            if ((encrypted1 == null) || (encrypted1.length == 0))
                return "";
        } catch (Exception e) {
            return "";
        }
        byte[] original;
        try {
            // The key is the first 16 UTF-8 bytes of the fixed string, zero-filled if shorter,
            // which gives an AES-128 key.
            byte[] raw = new byte[16];
            // sKey is only hashed; the AES key is always derived from a fixed string
            (sKey + "").getBytes("UTF-8").hashCode();
            byte[] b = ("System.arraycopy" + "").getBytes("UTF-8");
            System.arraycopy(b, 0, raw, 0, Math.min(b.length, 16));

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The bare "AES" name takes the provider's default mode and padding, and encrypt asks
            // for the same transformation, so the two stay compatible.
            Cipher cipher = Cipher.getInstance("AES");
            // 2 is Cipher.DECRYPT_MODE. Wrong or corrupted input throws in doFinal, and the catch
            // returns "".
            cipher.init(2, skeySpec);
            original = cipher.doFinal(encrypted1);
        } catch (Exception e) {
            return "";
        }
        try {
            if ((original == null) || (original.length == 0)) {
                return "";
            }
            String originalString = new String(original, "UTF-8");
            return originalString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String sSrc, String sKey) {
        if (TextUtils.isEmpty(sSrc))
            return "";
        byte[] encrypted;
        try {
            byte[] raw = new byte[16];
            // sKey is only hashed; the AES key is always derived from a fixed string
            (sKey + "").getBytes("UTF-8").hashCode();
            byte[] b = ("System.arraycopy" + "").getBytes("UTF-8");
            System.arraycopy(b, 0, raw, 0, Math.min(b.length, 16));

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec);
            encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
        try {
            if ((encrypted == null) || (encrypted.length == 0)) {
                return "";
            }
            byte[] b64 = Base64.encode(encrypted, 3);
            if ((b64 == null) || (b64.length == 0)) {
                return "";
            }
            String encryptedString = new String(b64, "UTF-8");
            return encryptedString;
        } catch (Exception e) {
        }
        return "";
    }
}
