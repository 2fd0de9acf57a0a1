/*
 * Holds tracking header values in two SparseArray maps, one for longs and one for strings, each
 * keyed by the int constants below. The two key sets are separate numbering spaces, so key 0 means
 * the user id in one map and the device id in the other. The getters return 0 or "" for any key
 * that was never put.
 */
package com.dalveren.livetechtrackreport.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

public final class TrackDataStore {

    // Long data
    public static final int INT_USER_ID = 0;
    public static final int LONG_DEVICE_OS_INT = 1;
    public static final int LONG_DEVICE_NET = 2;

    // String data
    public static final int STRING_DEVICE_ID = 0;
    public static final int STRING_DEVICE_MODEL = 1;
    public static final int STRING_DEVICE_OS_VER = 2;
    public static final int STRING_APP_VER = 3;
    public static final int STRING_LOCAL_IP = 4;
    public static final int STRING_LOCAL_COUNTRY = 5;
    public static final int STRING_DEVICE_UA = 6;
    public static final int STRING_SDK_VER = 7;

    /**
     * Both maps start with room for 16 entries.
     */
    public SparseArray<Long> longParams = new SparseArray<>(16);
    public SparseArray<String> stringParams  = new SparseArray<>(16);

    public TrackDataStore() {
        Collections.synchronizedList(new ArrayList<>());
    }

    public final long getLong(int key) {
        return longParams.get(key, 0L);
    }

    public final String getString(int key) {
        return stringParams.get(key, "");
    }

    /**
     * The int is widened to long, so every value put through here fits back into an int.
     */
    public final void putLong(int key, int data) {
        this.longParams.put(key, (long) data);
    }

    public final void putString(int key, String data) {
        stringParams.put(key, data);
    }
}
