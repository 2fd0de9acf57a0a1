/*
 * Persists a map as one JSON string in SharedPreferences, starting from the empty object "{}".
 */
package com.dalveren.livechat.chatcommon.storage;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalveren.livechat.chatcommon.util.JsonUtils;

import java.util.Map;

public final class MapPreferenceStorage<K, T> extends PreferenceStorage<Map<K, T>> {

  public MapPreferenceStorage(SharedPreferences sp, String key, Class<T> clazz) {
    // The type token always uses String keys whatever K is, so Gson reads the keys back as
    // strings.
    super(sp, key, JsonUtils.emptyJson, TypeToken.getParameterized(Map.class, String.class, clazz));
  }

  /**
   * Adds or replaces the entry in the map from get, caches that map, then writes the whole map
   * back with apply.
   */
  public final void put(K key, T value) {
    Map<K, T> map = get();
    map.put(key, value);
    cache = map;
    preferences.edit().putString(this.key, JsonUtils.gson.toJson(map, typeToken.getType())).apply();
  }
}
