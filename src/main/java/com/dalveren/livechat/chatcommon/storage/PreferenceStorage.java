/*
 * Lazily reads one SharedPreferences string under key and parses it with Gson into T. The result
 * is kept in cache, so later get calls return it without reading or parsing again.
 */
package com.dalveren.livechat.chatcommon.storage;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalveren.livechat.chatcommon.util.JsonUtils;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public class PreferenceStorage<T> {
  public final SharedPreferences preferences;

  public final String key;
  public final String defaultValue;
  public final TypeToken typeToken;

  // Stays null until get parses a non-null value; subclasses assign it directly.
  public T cache;

  public PreferenceStorage(SharedPreferences sp, String k, String defV, TypeToken token) {
    preferences = sp;
    key = k;
    defaultValue = defV;
    typeToken = token;
  }

  public final T get() {
    if (cache != null) {
      return cache;
    }
    try {
      cache = JsonUtils.gson.fromJson(preferences.getString(key, defaultValue), typeToken.getType());
    } catch (Exception e) {
      // Stored value cannot be parsed: reset it to the default
      preferences.edit().putString(key, defaultValue).apply();
      // If parsing fails, the stored value has already been reset. The default is then parsed
      // afresh but not cached, so the next get reads and parses the default again.
      return (T) JsonUtils.gson.fromJson(defaultValue, typeToken.getType());
    }
    return cache;
  }

}
