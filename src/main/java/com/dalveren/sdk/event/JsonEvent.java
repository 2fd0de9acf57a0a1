package com.dalveren.sdk.event;

import com.google.gson.q;

import org.jetbrains.annotations.NotNull;

/**
 * Only this event type reaches JsonEventListener.handleJson.
 */
public final class JsonEvent extends Event2 {
  @NotNull
  public final q payload;

  public JsonEvent(@NotNull q payload) {
      this.payload = payload;
  }
}
