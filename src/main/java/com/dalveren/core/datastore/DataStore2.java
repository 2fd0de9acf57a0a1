/*
 * Key-value store contract with typed getters, most of which take a default for missing keys.
 * Every write goes through a StoreValue wrapper. put only forwards to putValue, so an implementer
 * supplies putValue alone. migrateFrom takes SharedPreferences as a source of entries. getAllKeys
 * is declared to return a non-null array.
 */
package com.dalveren.core.datastore;

import android.content.SharedPreferences;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public interface DataStore2 {
    boolean contains(@NotNull String key);

    int getInt(@NotNull String key, int defaultValue);

    /**
     * Unlike the overload below, no default is passed, so the result for a missing key is left to
     * the implementation.
     */
    long getLong(@NotNull String key);

    long getLong(@NotNull String key, long defaultValue);

    double getDouble(@NotNull String key, double defaultValue);

    float getFloat(@NotNull String key, float defaultValue);

    boolean getBoolean(@NotNull String key, boolean defaultValue);

    /**
     * No default is given here, and the return is not annotated non-null, unlike the key
     * parameter.
     */
    String getString(@NotNull String key);

    String getString(@NotNull String key, @NotNull String defaultValue);

    byte[] getBytes(@NotNull String key, @NotNull byte[] defaultValue);

    <T extends Parcelable> T getParcelable(String key, @NotNull Class<T> clazz, T defaultValue);

    void clearMemory();

    <T> void putValue(String key, @NotNull StoreValue<T> store);

    /**
     * putValue under the name other callers use.
     */
    default <T> void put(String key, @NotNull StoreValue<T> store) {
        putValue(key, store);
    }

    void remove(@NotNull String key);

    void clearAll();

    @NotNull
    String[] getAllKeys();

    void migrateFrom(@NotNull SharedPreferences sharedPreferences);
}
