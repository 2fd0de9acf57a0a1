package com.dalveren.navigator;

import com.google.gson.q;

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
    return NavigatorJson.gson.f(json, type);
  }

  /**
   * Convenience method for Gson.fromJson()
   *
   * @param json json object
   * @param type object type
   * @param <T> result type
   * @return Resulting object from json.
   */
  public static <T> T fromJson(q json, Class<T> type) {
    return NavigatorJson.gson.c(json, type);
  }

  /**
   * Convenience method for Gson.toJson()
   *
   * @return Json string.
   */
  public String toJson() {
    // Serializes the runtime subclass, not just the fields declared on JsonModel.
    return NavigatorJson.gson.n(this);
  }

  /**
   * Serializes this object into a json object.
   *
   * @return Json object.
   */
  public q toJsonObject() {
    return NavigatorJson.gson.r(this).m();
  }
}
