/*
 * Base for Gson-mapped models: instances serialize themselves through the shared JsonConfig.GSON,
 * and static helpers parse a string or JsonObject into a given class.
 */
package com.dalveren.addon.common;

import com.google.gson.JsonObject;

public abstract class JsonModel {

  public String toJson() {
    return JsonConfig.GSON.toJson(this);
  }

  public JsonObject toJsonObject() {
    return JsonConfig.GSON.toJsonTree(this).getAsJsonObject();
  }

  public static <T> T fromJson(JsonObject jsonObject, Class<T> classOfT) {
    return JsonConfig.GSON.fromJson(jsonObject, classOfT);
  }

  public static <T> T fromJson(String json, Class<T> classOfT) {
    return JsonConfig.GSON.fromJson(json, classOfT);
  }
}
