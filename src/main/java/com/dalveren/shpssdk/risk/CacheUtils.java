/*
 * Persists small key-value settings in one private SharedPreferences file, with a static in-memory
 * map held through a SoftReference in front of it. Each public CacheUtils method takes the
 * application context from RiskTokenManager2. When that context is null, a method returns the
 * caller's default or does nothing, and every method swallows any Throwable. Reads pass through
 * PrefsStore.getString to getOrLoad, which serves the cached object or loads it by a type tag, and
 * always hands back text that callers compare against a sentinel or parse. Writes go through
 * putValue, which commits synchronously and then updates the cache; removal deletes from the file
 * before evicting the cached entry.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalveren.shpssdk.strings.StringDecoder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CacheUtils {

    // Stack trace printing is intentionally suppressed.
    public static void printStackTraceShield(Throwable e) {
    }

    /**
     * Reads the value as text through the type-tagged loader and parses it. A stored value equal
     * to the decoded sentinel returns defaultValue, and so does any parse failure, because
     * Long.parseLong throws on text such as "abc" and the catch below maps that to defaultValue.
     * Example: a stored 1500L is rendered as "1500" and parses back to 1500.
     */
    public static long getLong(String key, long defaultValue) {
        Context context = RiskTokenManager2.getInstance().getAppContext();
        if (context == null) {
            return defaultValue;
        }
        try {
            String storedValue = PrefsStore.getString(
                context,
                key,
                StringDecoder.decode("1B1A1B10", "wuuwwuvvw")
            );
            if (storedValue.equals(StringDecoder.decode("1B031919", "uvuuuwvwu"))) {
                return defaultValue;
            }
            return Long.parseLong(storedValue);
        } catch (Throwable t) {
            printStackTraceShield(t);
            return defaultValue;
        }
    }

    /**
     * Synchronized on CacheUtils.class, so concurrent putString and putLong calls run one at a
     * time. A null or empty key is ignored here, while putLong passes any key through.
     */
    public static synchronized void putString(String key, String value) {
        Context context = RiskTokenManager2.getInstance().getAppContext();
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            PrefsStore.putPref(context, key, value);
        } catch (Throwable t) {
            printStackTraceShield(t);
        }
    }

    public static synchronized void putLong(String key, Long value) {
        Context context = RiskTokenManager2.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        try {
            // The boxed Long reaches putValue, whose instanceof chain stores it with
            // Editor.putLong.
            PrefsStore.putPref(context, key, value);
        } catch (Throwable t) {
            printStackTraceShield(t);
        }
    }

    /**
     * Follows the same flow as getLong without parsing: the string form of the cached or loaded
     * value is returned unless it equals the sentinel. Because the cache is keyed by key alone, a
     * value first cached under another type tag comes back here in its string form.
     */
    public static String getString(String key, String defaultValue) {
        Context context = RiskTokenManager2.getInstance().getAppContext();
        if (context == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            String storedValue = PrefsStore.getString(
                context,
                key,
                StringDecoder.decode("0503041F1910", "vwvvwwvvv")
            );
            if (storedValue.equals(StringDecoder.decode("19031A19", "wvvuuuvwv"))) {
                return defaultValue;
            }
            return storedValue;
        } catch (Throwable t) {
            printStackTraceShield(t);
            return defaultValue;
        }
    }

    /**
     * Removal hits the file first and the memory map second, both inside removeFromPrefs.
     */
    public static void remove(String key) {
        Context context = RiskTokenManager2.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        try {
            PrefsStore.removeValue(context, key);
        } catch (Throwable t) {
            printStackTraceShield(t);
        }
    }

    /**
     * The type tags below are matched case-insensitively by loadFromPrefs to choose the
     * SharedPreferences getter.
     */
    public static class PrefsStore {
        public static final String TYPE_INT = StringDecoder.decode("1E1802", "wvvvwuwwv");
        public static final String TYPE_LONG = StringDecoder.decode("191A1811", "uuvvwuwvv");
        public static final String TYPE_BOOLEAN = StringDecoder.decode("141A1A19101418", "vuuuuuvwv");
        public static final String TYPE_STRING_ALT = StringDecoder.decode("0501041C191228041002", "vuvuwuwwu");
        public static final String TYPE_STRING = StringDecoder.decode("0501041E1811", "vuvwvvvuw");
        public static final String TYPE_FLOAT = StringDecoder.decode("131B191701", "uwvvuuvvw");

        /**
         * Shared by all callers. The garbage collector may clear the map under memory pressure;
         * after that, reads fall back to the file and putToCache allocates a fresh map. HashMap
         * permits null values, so a null load is stored but still reads as a miss.
         */
        private static SoftReference<Map<String, Object>> cache;

        /**
         * Does nothing when the map was already reclaimed or the key is empty.
         */
        private static void removeFromCache(String key) {
            if (cache != null && !TextUtils.isEmpty(key)) {
                Map<String, Object> map = cache.get();
                if (map != null && map.containsKey(key)) {
                    map.remove(key);
                }
            }
        }

        private static Map<String, ?> getAllPrefs(Context context) {
            return getPrefs(context).getAll();
        }

        private static int getIntPref(Context context, String key, int defaultValue) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getInt(key, defaultValue);
        }

        public static String getString(Context context, String key, String defaultValue) {
            return getOrLoad(context, key, defaultValue);
        }

        /**
         * Returns null both for a missing key and for a reclaimed map, so callers treat either
         * case as a cache miss.
         */
        private static Object getFromCache(String key) {
            if (cache != null) {
                Map<String, Object> map = cache.get();
                if (map != null) {
                    return map.get(key);
                }
            }
            return null;
        }

        /**
         * Recreates the map whenever it was never made or has been reclaimed, so a put always
         * lands in a live map.
         */
        private static void putToCache(String key, Object value) {
            Map<String, Object> map;
            if (cache == null) {
                map = new HashMap<>();
                cache = new SoftReference<>(map);
            } else {
                map = cache.get();
                if (map == null) {
                    map = new HashMap<>();
                    cache = new SoftReference<>(map);
                }
            }
            map.put(key, value);
        }

        /**
         * Synchronized on PrefsStore.class. The disk write is skipped when the cached object
         * equals the new value: writing 5L over a cached 5L does nothing, but writing Integer 5
         * over a cached 5L still writes, since Long.equals only matches another Long. At most one
         * instanceof branch matches. A value of any other type writes nothing to the file, yet it
         * is still committed and cached.
         */
        private static synchronized <T> void putValue(Context context, String key, T value) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return;
            }
            if (value.equals(getFromCache(key))) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
            if (value instanceof String) {
                editor.putString(key, (String) value);
            }
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
            if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
            editor.commit();
            putToCache(key, value);
        }

        public static void removeValue(Context context, String key) {
            removeFromPrefs(context, key);
        }

        /**
         * Mode 0 is Context.MODE_PRIVATE, and the file name comes from a decoded string. Android
         * returns the same SharedPreferences instance for the same name, so repeated calls are
         * cheap.
         */
        private static SharedPreferences getPrefs(Context context) {
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(
                StringDecoder.decode("25253E121B0612072A0505291A161F19", "vuvwwvwuu"),
                0
            );
        }

        private static boolean containsKey(Context context, String key) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return false;
            }
            return prefs.contains(key);
        }

        private static String getStringRaw(Context context, String key, String defaultValue) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getString(key, defaultValue);
        }

        private static float getFloatPref(Context context, String key, float defaultValue) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getFloat(key, defaultValue);
        }

        // The third argument selects the stored value's type; the result is always rendered as a string.
        private static synchronized String getOrLoad(Context context, String key, String defaultValue) {
            // A cache hit returns the stored object whatever type tag is passed now. On a miss,
            // the loaded object is cached, even when it is null.
            Object value = getFromCache(key);
            if (value == null) {
                value = loadFromPrefs(context, key, defaultValue);
                putToCache(key, value);
            }
            // String concatenation renders null as "null" and other values through toString, so
            // 1500L becomes "1500" and true becomes "true".
            return value + "";
        }

        /**
         * Returns null when the key is absent or the tag matches none of the six constants; both
         * string tags read with getString. A key stored under a different type makes the typed
         * getter throw ClassCastException, which the CacheUtils callers catch and turn into their
         * default.
         */
        private static Object loadFromPrefs(Context context, String key, String type) {
            if (containsKey(context, key)) {
                if (type.equalsIgnoreCase(TYPE_STRING)) {
                    return getStringRaw(context, key, null);
                }
                if (type.equalsIgnoreCase(TYPE_BOOLEAN)) {
                    return getBooleanPref(context, key, false);
                }
                if (type.equalsIgnoreCase(TYPE_INT)) {
                    return getIntPref(context, key, 0);
                }
                if (type.equalsIgnoreCase(TYPE_LONG)) {
                    return getLongPref(context, key, 0L);
                }
                if (type.equalsIgnoreCase(TYPE_FLOAT)) {
                    return getFloatPref(context, key, 0.0f);
                }
                if (type.equalsIgnoreCase(TYPE_STRING_ALT)) {
                    return getStringRaw(context, key, null);
                }
            }
            return null;
        }

        private static long getLongPref(Context context, String key, long defaultValue) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getLong(key, defaultValue);
        }

        /**
         * Wipes the whole file and then empties the in-memory map.
         */
        private static void clearAll(Context context) {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.clear();
            editor.commit();
            clearCache();
        }

        public static void putPref(Context context, String key, Object value) {
            putValue(context, key, value);
        }

        /**
         * The cache entry is evicted only after commit has returned.
         */
        private static void removeFromPrefs(Context context, String key) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
            removeFromCache(key);
        }

        /**
         * Empties the map in place and keeps the SoftReference itself.
         */
        private static void clearCache() {
            if (cache != null) {
                Map<String, Object> map = cache.get();
                if (map != null) {
                    map.clear();
                }
            }
        }

        private static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getBoolean(key, defaultValue);
        }
    }
}
