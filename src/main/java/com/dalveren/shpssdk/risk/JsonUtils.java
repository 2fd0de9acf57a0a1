/*
 * Turns arbitrary Java values into JSON text for reporting, and every public method swallows
 * failures and returns a fallback instead of throwing. All public conversions funnel into
 * toJsonValue, which dispatches on runtime type: JSON values and boxed primitives pass through,
 * collections and arrays become a JSONArray via collectionToJson or arrayToJson, maps become a
 * JSONObject via mapToJson, and other objects are either reduced to toString by package prefix or
 * reflected field by field in objectToJson. Each helper calls back into toJsonValue per element,
 * so nesting is handled recursively. The public methods differ mainly in what they return when
 * conversion yields null or throws.
 */
package com.dalveren.shpssdk.risk;

import android.text.TextUtils;

import com.dalveren.shpssdk.annotations.ReflectionHint;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns a fixed decoded text for null; with no cause it returns the message alone, which may
     * itself be null, and otherwise joins the outer message and the direct cause's message with a
     * separator, ignoring any deeper causes.
     */
    public static String describeThrowable(Throwable t) {
        if (t == null) {
            return StringDecoder.decode("1902191B", "wwuwuwuwv");
        }
        String msg = t.getMessage();
        Throwable cause = t.getCause();
        if (cause == null) {
            return msg;
        }
        return msg + StringDecoder.decode("0A", "vuvwvuuwu") + cause.getMessage();
    }

    /**
     * Falls back to the empty string when the value is null, converts to null, or conversion
     * throws.
     */
    public static String stringify(Object value) {
        try {
            Object jsonValue = toJsonValue(value);
            if (jsonValue != null) {
                return jsonValue.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * A null or zero-length array gives a fixed decoded text; otherwise the array goes through
     * arrayToJson, so {"a","b"} becomes the text ["a","b"].
     */
    public static String joinStrings(String[] list) {
        if (list == null || list.length <= 0) {
            return StringDecoder.decode("2C2B", "wvuuvuvvv");
        }
        return stringifyOrDefault(list);
    }

    public static String charSequenceToString(CharSequence value) {
        return (value == null) ? "" : value.toString();
    }

    /**
     * Returns null when conversion yields null or fails, so that a caller can leave the entry out.
     */
    public static String stringifyOrNull(Object value) {
        try {
            Object jsonValue = toJsonValue(value);
            if (jsonValue != null) {
                return jsonValue.toString();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Same path as stringifyOrNull but substitutes a fixed decoded text on null or failure.
     */
    public static String stringifyOrDefault(Object value) {
        try {
            Object jsonValue = toJsonValue(value);
            if (jsonValue != null) {
                return jsonValue.toString();
            }
        } catch (Throwable ignored) {
        }
        return StringDecoder.decode("0D0B", "vvuvuvwvv");
    }

    /**
     * Uses java.lang.reflect.Array so primitive arrays such as int[] work too, each element boxed
     * before conversion, and entries keep the source order.
     */
    private static JSONArray arrayToJson(Object arrayObject) {
        if (arrayObject == null || !arrayObject.getClass().isArray()) {
            return null;
        }
        int len = Array.getLength(arrayObject);
        JSONArray json = new JSONArray();
        for (int i = 0; i < len; i++) {
            Object item = Array.get(arrayObject, i);
            json.put(toJsonValue(item));
        }
        return json;
    }

    private static JSONArray collectionToJson(Collection collection) {
        if (collection == null) {
            return null;
        }
        JSONArray json = new JSONArray();
        for (Object o : collection) {
            json.put(toJsonValue(o));
        }
        return json;
    }

    /**
     * Keys are cast to String outside the inner try, so a non-String key throws ClassCastException
     * and toJsonValue's catch makes the whole map convert to null. Null keys are skipped, and an
     * entry whose put throws JSONException is dropped while the rest are kept.
     */
    private static JSONObject mapToJson(Map map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Set<Map.Entry> entrySet = map.entrySet();
        for (Map.Entry entry : entrySet) {
            String key = (String) entry.getKey();
            if (key != null) {
                try {
                    json.put(key, toJsonValue(entry.getValue()));
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    /**
     * Only fields declared by the object's own class are read, not inherited ones, and only those
     * carrying ReflectionHint become entries. A class with no declared fields yields null, while
     * one with fields but none annotated yields an empty object. A failure on one field, such as a
     * refused setAccessible, skips just that field.
     */
    private static JSONObject objectToJson(Object obj) {
        Class<?> objectClass = obj.getClass();
        Field[] fields = objectClass.getDeclaredFields();
        if (fields.length <= 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Field field : fields) {
            try {
                if (!Modifier.isStatic(field.getModifiers()) || !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    ReflectionHint hint = field.getAnnotation(ReflectionHint.class);
                    if (hint != null) {
                        // An empty annotation value falls back to the field name, so a field count
                        // annotated with an empty value is written under the key count.
                        String key = hint.value();
                        if (TextUtils.isEmpty(key)) {
                            key = field.getName();
                        }
                        if (key != null) {
                            Object value = field.get(obj);
                            json.put(key, toJsonValue(value));
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return json;
    }

    /**
     * Collection is tested before arrays and Map, and JSON values are returned unchanged so
     * structures already built are not wrapped again.
     */
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray || value instanceof JSONObject) {
            return value;
        }
        try {
            if (value instanceof Collection) {
                return collectionToJson((Collection) value);
            } else if (value.getClass().isArray()) {
                return arrayToJson(value);
            } else if (value instanceof Map) {
                return mapToJson((Map) value);
            } else if (value instanceof Boolean || value instanceof Byte) {
                return value;
            } else if (value instanceof Character) {
                return value;
            } else if (value instanceof Double || value instanceof Float) {
                return value;
            } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
                return value;
            } else if (value instanceof String) {
                return value;
            }
            // Objects whose package name starts with either decoded prefix are written as their
            // toString text rather than reflected; a class with no package skips this test.
            Package valuePackage = value.getClass().getPackage();
            if (valuePackage != null) {
                String packageName = valuePackage.getName();
                if (!TextUtils.isEmpty(packageName) && (packageName.startsWith(StringDecoder.decode("1F14031759", "uuuvwvvvw")) || packageName.startsWith(StringDecoder.decode("161B1205181C1358", "wuvwwuwvv")))) {
                    return value.toString();
                }
            }
            // Anything left is reflected; a Throwable from any branch above, including from nested
            // elements, makes the whole value convert to null.
            value = objectToJson(value);
        } catch (Throwable ignore) {
            return null;
        }
        return value;
    }
}
