// Stand-in for React Native's com.facebook.react.bridge.Arguments: makes and converts the maps and arrays passed to JavaScript.
package com.facebook.react.bridge;

import android.os.Bundle;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Arguments {
    static Object toReadable(Object value) {
        if (value == null || value instanceof ReadableMap || value instanceof ReadableArray
                || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            return makeNativeArray((List) value);
        }
        if (value.getClass().isArray()) {
            return makeNativeArray(value);
        }
        if (value instanceof Bundle) {
            return fromBundle((Bundle) value);
        }
        return value;
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray arguments = new WritableNativeArray();
        for (Object argument : args) {
            pushValue(arguments, argument);
        }
        return arguments;
    }

    private static void pushValue(WritableArray array, Object value) {
        Object readable = toReadable(value);
        if (readable == null) {
            array.pushNull();
        } else if (readable instanceof Boolean) {
            array.pushBoolean((Boolean) readable);
        } else if (readable instanceof Number) {
            array.pushDouble(((Number) readable).doubleValue());
        } else if (readable instanceof String) {
            array.pushString((String) readable);
        } else if (readable instanceof ReadableMap) {
            array.pushMap((ReadableMap) readable);
        } else if (readable instanceof ReadableArray) {
            array.pushArray((ReadableArray) readable);
        } else {
            throw new RuntimeException("Cannot convert argument of type " + value.getClass());
        }
    }

    private static void putValue(WritableMap map, String key, Object value) {
        Object readable = toReadable(value);
        if (readable == null) {
            map.putNull(key);
        } else if (readable instanceof Boolean) {
            map.putBoolean(key, (Boolean) readable);
        } else if (readable instanceof Number) {
            map.putDouble(key, ((Number) readable).doubleValue());
        } else if (readable instanceof String) {
            map.putString(key, (String) readable);
        } else if (readable instanceof ReadableMap) {
            map.putMap(key, (ReadableMap) readable);
        } else if (readable instanceof ReadableArray) {
            map.putArray(key, (ReadableArray) readable);
        } else {
            throw new IllegalArgumentException("Could not convert " + value.getClass());
        }
    }

    public static WritableNativeArray makeNativeArray(List objects) {
        WritableNativeArray nativeArray = new WritableNativeArray();
        if (objects == null) {
            return nativeArray;
        }
        for (Object elem : objects) {
            pushValue(nativeArray, elem);
        }
        return nativeArray;
    }

    public static WritableNativeArray makeNativeArray(Object objects) {
        WritableNativeArray nativeArray = new WritableNativeArray();
        if (objects == null) {
            return nativeArray;
        }
        if (objects instanceof List) {
            return makeNativeArray((List) objects);
        }
        int length = Array.getLength(objects);
        for (int i = 0; i < length; i++) {
            pushValue(nativeArray, Array.get(objects, i));
        }
        return nativeArray;
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (objects == null) {
            return nativeMap;
        }
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            putValue(nativeMap, entry.getKey(), entry.getValue());
        }
        return nativeMap;
    }

    public static WritableNativeMap makeNativeMap(Bundle bundle) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (bundle == null) {
            return nativeMap;
        }
        for (String key : bundle.keySet()) {
            putValue(nativeMap, key, bundle.get(key));
        }
        return nativeMap;
    }

    public static WritableArray fromArray(Object array) {
        return makeNativeArray(array);
    }

    public static WritableArray fromList(List list) {
        return makeNativeArray(list);
    }

    public static WritableMap fromBundle(Bundle bundle) {
        return makeNativeMap(bundle);
    }

    public static ArrayList toList(ReadableArray readableArray) {
        if (readableArray == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    double number = readableArray.getDouble(i);
                    if (number == Math.rint(number)) {
                        list.add((int) number);
                    } else {
                        list.add(number);
                    }
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toBundle(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(i)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object in array.");
            }
        }
        return list;
    }

    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        Bundle bundle = new Bundle();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    bundle.putSerializable(key, toList(readableMap.getArray(key)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
            }
        }
        return bundle;
    }
}
