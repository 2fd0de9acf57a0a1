package com.dalveren.react.testing;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test double for MMKV: its store lives in libmmkv.so, built for Android only, so the tests keep the
 * default instance's strings in a map. Use with {@code @Config(shadows = ShadowMMKV.class,
 * instrumentedPackages = "com.tencent.mmkv")}.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, String> STORE = new ConcurrentHashMap<>();
    private static String rootDir;

    /** Each test starts as a fresh process does: with an empty store (ShopeeAppTestRunner calls this). */
    public static void reset() {
        STORE.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        return doInitialize(context.getFilesDir() + "/mmkv", null, null, null);
    }

    /** Every initialize form ends here: the root is kept and no native library is loaded. */
    @Implementation
    protected static String doInitialize(String dir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel level) {
        rootDir = dir;
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", dir);
        ReflectionHelpers.setStaticField(MMKV.class, "isProcessModeCheckerEnabled", false);
        return dir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapId, int mode, String cryptKey, String root) {
        return 1L;
    }

    @Implementation
    protected static String getRootDir() {
        return rootDir;
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, 1L));
    }

    /** A named store: the same map as the default one (tests start each from a fresh process). */
    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return defaultMMKV();
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        return defaultMMKV();
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode, String cryptKey) {
        return defaultMMKV();
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, String rootPath) {
        return defaultMMKV();
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode, String cryptKey, String rootPath) {
        return defaultMMKV();
    }

    @Implementation
    protected boolean encode(String key, String value) {
        STORE.put(key, value);
        return true;
    }

    @Implementation
    protected String decodeString(String key) {
        return STORE.get(key);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        return STORE.getOrDefault(key, defaultValue);
    }

    /** The native forms that putString and getString call. */
    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return encode(key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    /** A flag, kept in the same map as its text. */
    @Implementation
    protected boolean encode(String key, boolean value) {
        STORE.put(key, String.valueOf(value));
        return true;
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        String value = STORE.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** A number (putLong, encode(key, long) and their readers go through these), kept in the same map as its text. */
    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        STORE.put(key, String.valueOf(value));
        return true;
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        String value = STORE.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        STORE.remove(key);
    }

    @Implementation
    protected String[] allKeys() {
        return STORE.keySet().toArray(new String[0]);
    }

    @Implementation
    protected void clearAll() {
        STORE.clear();
    }

    @Implementation
    protected long totalSize() {
        return STORE.size();
    }
}
