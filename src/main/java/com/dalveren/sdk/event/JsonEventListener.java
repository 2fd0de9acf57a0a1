/*
 * Adapts EventListener2 to JSON payloads: onEvent forwards only JsonEvent instances to handleJson
 * and silently ignores every other event type.
 */
package com.dalveren.sdk.event;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public abstract class JsonEventListener implements EventListener2 {
  public final void onEvent(@NotNull Event2 event) {
      if (event instanceof JsonEvent) {
          handleJson(((JsonEvent) event).payload);
      }
  }

  public abstract void handleJson(@NotNull JsonObject host);
}
