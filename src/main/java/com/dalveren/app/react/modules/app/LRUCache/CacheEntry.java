/*
 * A cache record that Gson maps from the JSON fields "key" and "data". It has no constructor or
 * setters, so only reflection fills the fields.
 */
package com.dalveren.app.react.modules.app.LRUCache;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CacheEntry {
   @SerializedName("key")
   @NotNull
   private String key;
   @SerializedName("data")
   @NotNull
   private String data;

   @NotNull
   public final String getData() {
      return this.data;
   }

   @NotNull
   public final String getKey() {
      return this.key;
   }
}
