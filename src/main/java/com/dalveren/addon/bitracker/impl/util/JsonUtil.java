package com.dalveren.addon.bitracker.impl.util;

import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonUtil {
    public static final i gson;

    static {
        ObjectTypeAdapter adapter = new ObjectTypeAdapter();
        j builder = new j();
        // Registers the custom adapter only for Map<String, ?> types; other types use default
        // handling.
        builder.c(adapter, new TypeToken<Map<String, ? extends Object>>() {
        }.getType());
        gson = builder.a();
    }

    /**
     * Returns null instead of throwing when parsing fails for any reason.
     */
    public static Object fromJson(String input, Type type) {
        Object result = null;
        try {
            result = gson.g(input, type);
        } catch (Exception e) {}
        return result;
    }
}
