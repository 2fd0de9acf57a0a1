/*
 * An event carrying a Gson JsonObject payload, which JsonEventListener unwraps for handleJson.
 */
package com.dalveren.sdk.event;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public final class JsonEvent extends Event2 {
  @NotNull
  public final JsonObject payload;

  public JsonEvent(@NotNull JsonObject payload) {
      this.payload = payload;
  }
}
