package com.dalveren.navigator;

import com.google.gson.JsonObject;

public abstract class JsonModel {

  /**
   * Convenience method for Gson.fromJson()
   *
   * @param json json string
   * @param type object type
   * @param <T> result type
   * @return Resulting object from json.
   */
  public static <T> T fromJson(String json, Class<T> type) {
    // All conversions share NavigatorJson.gson, so any change to that instance applies here too.
    return NavigatorJson.gson.fromJson(json, type);
  }

  /**
   * Convenience method for Gson.fromJson()
   *
   * @param json json object
   * @param type object type
   * @param <T> result type
   * @return Resulting object from json.
   */
  public static <T> T fromJson(JsonObject json, Class<T> type) {
    return NavigatorJson.gson.fromJson(json, type);
  }

  /**
   * Convenience method for Gson.toJson()
   *
   * @return Json string.
   */
  public String toJson() {
    // Serializes the runtime subclass, not just the fields declared on JsonModel.
    return NavigatorJson.gson.toJson(this);
  }

  /**
   * Serializes this object into a json object.
   *
   * @return Json object.
   */
  public JsonObject toJsonObject() {
    return NavigatorJson.gson.toJsonTree(this).getAsJsonObject();
  }
}
