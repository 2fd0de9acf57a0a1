/*
 * Gson deserializer that flattens a JSON object into a map holding only its boolean, number and
 * string members, in source order. Nested objects, arrays and JSON nulls are dropped, as are
 * numbers of unhandled types, and any failure, such as input that is not an object, returns the
 * entries gathered so far.
 */
package com.dalveren.sz.endpoint.endpointservice.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class MapDeserializerAdapter implements JsonDeserializer<Map<String, Object>> {
    @Override
    public final Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LinkedTreeMap<String, Object> jsonObjectEntries = new LinkedTreeMap<>();
        try {
            Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                Object value = getJsonPrimitive(entry.getValue());
                // 只保留可识别的基本类型
                if (value != null) {
                    jsonObjectEntries.put(entry.getKey(), value);
                }
            }
        } catch (Throwable e) {
            // 解析异常时返回已解析的部分
        }
        return jsonObjectEntries;
    }

    private static Object getJsonPrimitive(JsonElement element) {
        if (!element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isNumber()) {
            Number number = primitive.getAsNumber();
            if (number instanceof Integer) {
                return number.intValue();
            } else if (number instanceof Long) {
                return number.longValue();
            } else if (number instanceof Double) {
                return number.doubleValue();
            } else if (number instanceof Float) {
                return number.floatValue();
            } else if (number instanceof LazilyParsedNumber) {
                try {
                    return Long.parseLong(number.toString());
                } catch (NumberFormatException ignored) {
                    try {
                        return ((LazilyParsedNumber) number).doubleValue();
                    } catch (Exception ignored2) {
                        return null;
                    }
                }
            } else {
                return null;
            }
        } else if (primitive.isString()) {
            return primitive.getAsString();
        }
        return null;
    }
}
