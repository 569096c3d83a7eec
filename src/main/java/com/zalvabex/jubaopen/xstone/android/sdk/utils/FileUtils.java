/*
 * Computes a file's MD5 as lowercase hex. It memory-maps the whole file, feeds the mapping to
 * MessageDigest and converts the digest with toHexString. Any error returns null. The method is
 * synchronized on the class, so concurrent callers hash one file at a time.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtils {
    public static synchronized String fetchFileMD5(File file) {
        String md5 = null;
        FileInputStream inputStream = null;
        MappedByteBuffer mappedBuffer;
        MessageDigest digest;
        try {
            inputStream = new FileInputStream(file);
            // The mapping covers bytes 0 to file.length(). A missing file throws in the
            // FileInputStream constructor, and the method returns null.
            mappedBuffer = inputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            digest = MessageDigest.getInstance("MD5");
            digest.update(mappedBuffer);
            md5 = toHexString(digest.digest());
        } catch (Throwable e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                }
            }
        }

        return md5;
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("byte array must not be null");
        }
        StringBuffer hex = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is written first and then the low one, and Character.forDigit gives
            // lowercase letters, so byte 0xAF becomes "af". Masking before the shift keeps the
            // sign bits of the signed byte out of the result.
            hex.append(Character.forDigit((bytes[i] & 0xF0) >> 4, 16));
            hex.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return hex.toString();
    }
}
