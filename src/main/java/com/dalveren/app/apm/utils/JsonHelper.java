/*
 * Reads typed values from a Gson JsonObject with a fallback. Both readers call getOrNull with a
 * filter that must accept the primitive and a converter that yields the value. A null from
 * getOrNull becomes the given default boolean or an empty string.
 */
package com.dalveren.app.apm.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class JsonHelper {
    public static final boolean getBooleanOrDefault(@NotNull JsonObject jsonObject, @NotNull String key, boolean defaultValue) {
        Boolean result = getOrNull(jsonObject, key, BooleanPrimitiveFilter.INSTANCE, PrimitiveAsBoolean.INSTANCE);
        return result == null ? defaultValue : result.booleanValue();
    }

    public static String getStringOrEmpty(JsonObject jsonObject, String key) {
        String result = getOrNull(jsonObject, key, StringPrimitiveFilter.INSTANCE, JsonElementAsPrimitive.INSTANCE);
        return result == null ? "" : result;
    }

    public static final <T> T getOrNull(@NotNull JsonObject jsonObject, String str, @NotNull Function1<? super JsonPrimitive, Boolean> predicate, @NotNull Function1<? super JsonPrimitive, ? extends T> convertor) {
        Object value = null;
        // A null key, or a key the object lacks, gives null with no further lookup. Otherwise the
        // element must be non-null and pass JsonElementInstanceCheck before JsonArrayUnwrap maps
        // it.
        if (str != null && jsonObject.has(str)) {
            JsonElement element = jsonObject.get(str);
            if (element != null && ((Boolean) JsonElementInstanceCheck.INSTANCE.invoke(element)).booleanValue()) {
                value = JsonArrayUnwrap.INSTANCE.invoke(element);
            }
        }
        // The mapped value must be a JsonPrimitive or null, or this cast throws
        // ClassCastException; the converter runs only once the predicate accepts it.
        JsonPrimitive primitive = (JsonPrimitive) value;
        return (primitive != null && predicate.invoke(primitive).booleanValue()) ? convertor.invoke(primitive) : null;
    }
}
