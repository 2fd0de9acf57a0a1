/*
 * A read-only holder for one cache key, which Gson maps from the JSON field "key".
 */
package com.dalveren.app.react.modules.app.LRUCache;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CacheKey {
   @SerializedName("key")
   @NotNull
   private String key;

   @NotNull
   public final String getKey() {
      return this.key;
   }
}
