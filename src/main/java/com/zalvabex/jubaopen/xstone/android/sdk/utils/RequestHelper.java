/*
 * Declares an empty event URL constant, a success/error callback interface, and static mvt and
 * checkUpdate entry points that perform no work.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

public class RequestHelper {

    public static final String BASE_URL_EVENT = "";

    public static void mvt(String param) {

    }

    public interface RequestCallback {
        void onRequestOk(String object);

        void onRequestError();
    }

    public static void checkUpdate(final String version, final RequestCallback callback) {

    }
}
