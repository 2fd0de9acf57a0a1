/*
 * Holds a shared Gson instance with an ObjectTypeAdapter registered for Map<String, ? extends
 * Object>, plus a lenient parsing helper.
 */
package com.dalveren.addon.bitracker.impl.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonUtil {
    public static final Gson gson;

    static {
        ObjectTypeAdapter adapter = new ObjectTypeAdapter();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(new TypeToken<Map<String, ? extends Object>>() {
        }.getType(), adapter);
        gson = builder.create();
    }

    public static <T> T fromJson(String input, Type type) {
        T result = null;
        // Any exception, such as from malformed JSON, is swallowed and yields null, so callers
        // must null-check the result.
        try {
            result = gson.fromJson(input, type);
        } catch (Exception e) {}
        return result;
    }
}
