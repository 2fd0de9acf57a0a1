package com.dalveren.react.testing;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MMKV's native store for the Robolectric host: MMKV keeps its data in libmmkv.so, built for Android only, so the
 * start and the tests keep the strings of each store (by its id; the default one has its own) in a map. Use with
 * {@code @Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")}.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<Long, Map<String, String>> STORES = new ConcurrentHashMap<>();
    private static final Map<String, Long> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong();
    private static String rootDir;

    @RealObject
    private MMKV realObject;

    /** Each test starts as a fresh process does: with empty stores (ShopeeAppTestRunner calls this). */
    public static void reset() {
        STORES.clear();
    }

    private static long handleOf(String id) {
        return HANDLES.computeIfAbsent(id, key -> NEXT_HANDLE.incrementAndGet());
    }

    private Map<String, String> store() {
        long handle = ReflectionHelpers.getField(realObject, "nativeHandle");
        return STORES.computeIfAbsent(handle, key -> new ConcurrentHashMap<>());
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
        return handleOf(mmapId);
    }

    @Implementation
    protected static String getRootDir() {
        return rootDir;
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    /** A named store: a map of its own, as MMKV keeps one file per id. */
    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, handleOf(id)));
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        return mmkvWithID(id);
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode, String cryptKey) {
        return mmkvWithID(id);
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, String rootPath) {
        return mmkvWithID(id);
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode, String cryptKey, String rootPath) {
        return mmkvWithID(id);
    }

    @Implementation
    protected boolean encode(String key, String value) {
        store().put(key, value);
        return true;
    }

    @Implementation
    protected String decodeString(String key) {
        return store().get(key);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        return store().getOrDefault(key, defaultValue);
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
        store().put(key, String.valueOf(value));
        return true;
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        String value = store().get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** A number (putLong, encode(key, long) and their readers go through these), kept in the same map as its text. */
    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        store().put(key, String.valueOf(value));
        return true;
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        String value = store().get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        store().remove(key);
    }

    @Implementation
    protected String[] allKeys() {
        return store().keySet().toArray(new String[0]);
    }

    @Implementation
    protected void clearAll() {
        store().clear();
    }

    @Implementation
    protected long totalSize() {
        return store().size();
    }
}
