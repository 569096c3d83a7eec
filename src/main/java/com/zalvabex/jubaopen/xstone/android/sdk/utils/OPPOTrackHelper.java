/*
 * Sends a one-time activation record to the attribution endpoint in REQUEST_URL. onActive returns
 * at once if the DataCenter flag KEY_OPPO_ACTIVE is set. Otherwise it builds the JSON body with
 * getRequestData, signs it with getSign and posts it on a background thread through postRequest.
 * Only a 200 reply sets the flag, so a failed attempt is retried on the next onActive call.
 * Identifiers in the body are encrypted by encryptStr with the key in BASE64KEY.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class OPPOTrackHelper {
    private static final String BASE64KEY = "YOUR_BASE64_AES_KEY";
    private static final String SALT = "YOUR_SIGN_SALT";
    private static final String KEY_OPPO_ACTIVE = "OPPO_ACTIVE";
    private static final String REQUEST_URL = "https://api.ads.heytapmobi.com/api/uploadActiveData";
    private static final int DATA_TYPE_ACTIVE = 1;

    public static void onActive() {
        try {
            // 0 means not yet reported; 1 is written only after a successful reply.
            if (DataCenter.getInt(KEY_OPPO_ACTIVE, 0) != 0) {
                return;
            }
            // One timestamp goes into the body, the signature and the "timestamp" header, so the
            // server can recompute the signature. Taking a fresh time for any of them would break
            // the match.
            long timestamp = System.currentTimeMillis();
            String reqData = getRequestData(DATA_TYPE_ACTIVE, timestamp);
            String signature = getSign(reqData, timestamp);
            postRequest(reqData, timestamp, signature, new RequestCallback() {
                @Override
                public void onRequestOk(String response) {
                    DataCenter.putInt(KEY_OPPO_ACTIVE, 1);
                }

                @Override
                public void onRequestError() {
                }
            });
        } catch (Exception e) {
        }
    }

    private static String getSign(String reqData, long timestamp) {
        StringBuilder sign = new StringBuilder();
        // The signature is the MD5 of body text, then timestamp digits, then SALT. For body
        // {"a":1} and timestamp 12345, the hashed text is {"a":1}12345 followed by SALT.
        sign.append(reqData).append(timestamp).append(SALT);
        return com.zalvabex.jubaopen.utils.MD5Utils.encode(sign.toString());
    }

    private static String getRequestData(int dataType, long timestamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            String imei = com.zalvabex.jubaopen.utils.DeviceUtils.getImei(XStoneApplication.mApplication);
            // IMEI is preferred. The OAID is sent as "ouId" only when there is no IMEI, so a body
            // may carry neither. An empty encryptStr result is still put.
            if (!TextUtils.isEmpty(imei)) {
                jsonObject.put("imei", encryptStr(imei, BASE64KEY));
            } else {
                String oaid = IDT.getDeviceID(XStoneApplication.mApplication);
                if (!TextUtils.isEmpty(oaid)) {
                    jsonObject.put("ouId", encryptStr(oaid, BASE64KEY));
                }
            }

            String mac = DeviceUtils.getMacAddress(XStoneApplication.mApplication);
            if (!TextUtils.isEmpty(mac)) {
                jsonObject.put("mac", encryptStr(mac, BASE64KEY));
            }

            jsonObject.put("timestamp", timestamp);
            jsonObject.put("pkg", XStoneApplication.mApplication.getPackageName());
            jsonObject.put("dataType", dataType);

            jsonObject.put("channel", 1);
            jsonObject.put("type", 0);
            jsonObject.put("ascribeType", 0);
        } catch (Exception e) {
        }

        // If a JSONException occurs, the fields added before it stay, and this partial object is
        // still returned and sent.
        return jsonObject.toString();
    }

    private static void postRequest(final String reqData, final long timestamp, final String signature, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL endpoint = new URL(REQUEST_URL);
                    conn = (HttpURLConnection) endpoint.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setReadTimeout(45000);
                    conn.setConnectTimeout(45000);

                    Log.w("foox", "ttl=" + timestamp);

                    Log.w("foox", "Request DATA:" + reqData);
                    conn.setRequestProperty("timestamp", timestamp + "");
                    conn.setRequestProperty("signature", signature);
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the Content-Type header.
                    out.write(reqData.getBytes());
                    out.close();

                    // A non-200 status, or a null callback, falls through to onRequestError. The
                    // return after onRequestOk skips that error call.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        in.close();
                        bos.close();
                        String resp = new String(bos.toByteArray());
                        Log.w("foox", "Request resp:" + resp);
                        if (callback != null) {
                            callback.onRequestOk(resp);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown by onRequestOk also lands here, after which
                    // onRequestError is called as well.
                    Log.w("foox", "Request error", e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
                try {
                    if (callback != null) {
                        callback.onRequestError();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private static String encryptStr(String sSrc, String key) {
        try {
            // The key must decode to 16, 24 or 32 bytes for AES; otherwise init throws and "" is
            // returned.
            byte[] raw = Base64.decode(key, Base64.DEFAULT);

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            // Base64.DEFAULT breaks lines at 76 characters and ends with a newline. Removing CR
            // and LF keeps the value on one line inside the JSON.
            return Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("\r", "").replaceAll("\n", "");
        } catch (Exception e) {
        }
        return "";
    }

    public static abstract interface RequestCallback {
        public abstract void onRequestOk(String response);

        public abstract void onRequestError();
    }
}
