/*
 * Shares one default-configured Gson and parses JSON into a given class, returning null instead of
 * throwing.
 */
package com.dalveren.httpdns.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtils2 {

    public static final Gson GSON;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        GSON = gsonBuilder.create();
    }

    /**
     * Null or empty JSON, a null class and any parse exception all yield null, so callers cannot
     * tell a failure from absent data.
     */
    public static <T> T fromJson(Class<T> cls, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Class<T> targetCls = cls;
            if (cls == null) {
                return null;
            }

            return GSON.fromJson(json, targetCls);
        } catch (Exception ex) {
            return null;
        }
    }
}
