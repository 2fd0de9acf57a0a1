package com.dalveren.sdk.bean;

import com.google.gson.q;
import com.dalveren.sdk.util.GsonHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for beans that serialize through the shared GsonHolder.gson instance.
 */
public abstract class JsonBean {
  @NotNull
  public String toJson() {
    return GsonHolder.gson.n(this);
  }

  @NotNull
  public q toJsonObject() {
    return GsonHolder.gson.r(this).m();
  }

  @Nullable
  public static
  <T> T fromJson(@NotNull String json, @NotNull Class<T> classOfT) {
    return GsonHolder.gson.f(json, classOfT);
  }

  @Nullable
  public static
  <T> T fromJson(@NotNull q json, @NotNull Class<T> classOfT) {
    return GsonHolder.gson.c(json, classOfT);
  }
}
