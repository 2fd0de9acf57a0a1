/*
 * Provides a shared Gson instance and the "{}" default used by the storage classes, plus static
 * helpers for converting between strings and objects.
 */
package com.dalveren.livechat.chatcommon.util;

import com.google.gson.Gson;

public final class JsonUtils {
  public static Gson gson = new Gson();

  public static String emptyJson = "{}";

  public static <T> T fromJson(String json, Class<T> clazz) {
    return gson.fromJson(json, clazz);
  }

  public static String toJson(Object src) {
    return gson.toJson(src);
  }

}
