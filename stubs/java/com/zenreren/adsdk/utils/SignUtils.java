// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: its text check and request signature.
package com.zenreren.adsdk.utils;

import com.google.gson.Gson;
import com.zenreren.adsdk.entity.EventRequest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The "sppid" header: MD5 (hex) of the request's JSON followed by the user's SDK token. */
    public static String sign(EventRequest request) {
        String text = new Gson().toJson(request) + SpUtils.getString("SP_OUT_TOKEN", "");
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
