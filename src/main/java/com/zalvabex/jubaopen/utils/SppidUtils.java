/*
 * Builds the "sppid" request header as an MD5 digest of request fields wrapped in a secret, and
 * offers an RSA helper. Each getHeaderSppid overload concatenates SECRET, sysname, token, vn, vc,
 * channel, optime and SECRET again. It takes the values from a request object or from a map and
 * hashes the result with MD5Utils.encode.
 */
package com.zalvabex.jubaopen.utils;

import com.android.common.utils.AES;
import com.android.common.utils.RSAUtil;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.request.BaseRequest;
import com.zalvabex.jubaopen.net.request.PrivacyRequest;

import java.util.Map;

public class SppidUtils {

    private static final String SECRET = "YOUR_SPPID_SALT";

    /**
     * The key passed to RSAUtil.encodeString is the stored user-pic value after AES decoding with
     * a fixed key. The content is then encoded with that key.
     */
    public static String rsa(String content) {
        return RSAUtil.encodeString(AES.decodeData(SharePManager.getInstance().getUserPic(), "YOUR_AES_KEY_16B"), content);
    }

    public static String getHeaderSppid(BaseRequest mRequest, Map<String, String> map) {
        String signSource = "";

        if (null != mRequest) {
            signSource = SECRET + mRequest.getSysname()
                    + mRequest.getToken()
                    + mRequest.getVn()
                    + mRequest.getVc()
                    + mRequest.getChannel()
                    + mRequest.getOptime()
                    + SECRET;
        }

        // When both a request and a map are given, the map's values win because this assignment
        // runs second. A missing map key is concatenated as the text "null". With neither
        // argument, an empty string is hashed.
        if (null != map) {
            signSource = SECRET +
                    map.get("sysname")
                    + map.get("token")
                    + map.get("vn")
                    + map.get("vc")
                    + map.get("channel")
                    + map.get("optime")
                    + SECRET;
        }

        return MD5Utils.encode(signSource);
    }

    public static String getHeaderSppid(BaseRequest mRequest) {
        String signSource = "";

        // Unlike the map overloads, this one can only sign from the request object. A null request
        // leaves the source empty.
        if (null != mRequest) {
            signSource = SECRET + mRequest.getSysname()
                    + mRequest.getToken()
                    + mRequest.getVn()
                    + mRequest.getVc()
                    + mRequest.getChannel()
                    + mRequest.getOptime()
                    + SECRET;
        }

        return MD5Utils.encode(signSource);
    }

    public static String getHeaderSppid(PrivacyRequest mRequest, Map<String, String> map) {
        String signSource = "";

        if (null != mRequest) {
            signSource = SECRET + mRequest.getSysname()
                    + mRequest.getToken()
                    + mRequest.getVn()
                    + mRequest.getVc()
                    + mRequest.getChannel()
                    + mRequest.getOptime()
                    + SECRET;
        }

        if (null != map) {
            signSource = SECRET +
                    map.get("sysname")
                    + map.get("token")
                    + map.get("vn")
                    + map.get("vc")
                    + map.get("channel")
                    + map.get("optime")
                    + SECRET;
        }

        return MD5Utils.encode(signSource);
    }


}
