package com.ixbevo.dynamic.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public final class GsonUtils2 {
    /**
     * One shared instance, built once when the class loads.
     */
    @NotNull
    public static final Gson GSON;

    static {
        GSON = new Gson();
    }

    @NotNull
    public static Gson getGson() {
        return GSON;
    }

    /**
     * Reads element as the given type with the shared instance.
     */
    public static <T> T fromJson(@NotNull Type type, JsonElement element) {
        return GSON.fromJson(element, type);
    }

    /**
     * Text that is not a JSON document is kept as a string value.
     */
    @NotNull
    public static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return new JsonPrimitive(text);
        }
    }
}
