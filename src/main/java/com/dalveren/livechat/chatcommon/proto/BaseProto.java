/*
 * Base class for Gson-mapped protocol classes. The static fromJson methods parse a string or a
 * JsonObject into a given class. The instance methods serialise the subclass through the shared
 * JsonUtils.gson.
 */
package com.dalveren.livechat.chatcommon.proto;

import com.google.gson.JsonObject;
import com.dalveren.livechat.chatcommon.util.JsonUtils;

public abstract class BaseProto {

  public static <T> T fromJson(String json, Class<T> clazz) {
    return JsonUtils.gson.fromJson(json, clazz);
  }

  public static <T> T fromJson(JsonObject jsonObject, Class<T> clazz) {
    return JsonUtils.gson.fromJson(jsonObject, clazz);
  }

  public String toJson() {
    return JsonUtils.gson.toJson(this);
  }

  public JsonObject toJsonObject() {
    return JsonUtils.gson.toJsonTree(this).getAsJsonObject();
  }

}
