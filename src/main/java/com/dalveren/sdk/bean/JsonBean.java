/*
 * Gives subclasses Gson serialization through the shared GsonHolder instance: toJson and
 * toJsonObject write this object's fields, and the static fromJson overloads read a string or
 * JsonObject into a given class.
 */
package com.dalveren.sdk.bean;

import com.google.gson.JsonObject;
import com.dalveren.sdk.util.GsonHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsonBean {
  @NotNull
  public String toJson() {
    return GsonHolder.gson.toJson(this);
  }

  @NotNull
  public JsonObject toJsonObject() {
    return GsonHolder.gson.toJsonTree(this).getAsJsonObject();
  }

  @Nullable
  public static
  <T> T fromJson(@NotNull String json, @NotNull Class<T> classOfT) {
    return GsonHolder.gson.fromJson(json, classOfT);
  }

  @Nullable
  public static
  <T> T fromJson(@NotNull JsonObject json, @NotNull Class<T> classOfT) {
    return GsonHolder.gson.fromJson(json, classOfT);
  }
}
