package com.android.common.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects (Gson). A text that does not parse gives null.
 */
public class JsonUtil {

    private static final JsonUtil INSTANCE = new JsonUtil();

    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
