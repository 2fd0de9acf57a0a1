package com.dalveren.leego.js.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The engine's one Gson instance and its JSON helpers.
 */
public class HMGsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the text is null or is not JSON of the given type.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            HMLog.e("HMGsonUtil", "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Null when the text is null or is not JSON of the given (generic) type.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            HMLog.e("HMGsonUtil", "fromJson failed: " + e.getMessage());
            return null;
        }
    }
}
