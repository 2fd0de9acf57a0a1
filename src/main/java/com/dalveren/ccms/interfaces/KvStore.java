/*
 * Typed key-value storage contract in which each put method returns a boolean and each getter
 * reads by key.
 */
package com.dalveren.ccms.interfaces;

import org.jetbrains.annotations.NotNull;

public interface KvStore {
   /**
    * Argument order differs by type: putInt, putDouble and putLong take the value first, while
    * putFloat, putBoolean and writeString take the key first.
    */
   boolean putInt(int value, @NotNull String key);
   boolean putDouble(double value, @NotNull String key);
   boolean putLong(long value, @NotNull String key);
   boolean putFloat(@NotNull String key, float value);
   boolean putBoolean(@NotNull String key, boolean value);
   boolean writeString(@NotNull String key, String value);
   int getInt(@NotNull String key);
   double getDouble(@NotNull String key);
   long getLongOr(long defaultValue, @NotNull String key);
   /**
    * readLong takes no key, unlike getLongOr, which takes a key and a default value.
    */
   long readLong();
   float getFloat(@NotNull String key);
   String getString(@NotNull String key, String defaultValue);
   boolean containsKey(@NotNull String key);
   String[] allKeys();
   String getText(@NotNull String key);
   void remove(@NotNull String key);
   void clearAll();
   boolean isValid(@NotNull String key);
}
