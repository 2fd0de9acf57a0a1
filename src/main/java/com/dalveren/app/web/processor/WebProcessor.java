package com.dalveren.app.web.processor;

import com.google.gson.JsonElement;

/**
 * Each subclass decodes one kind of web message. WebProcessorTask runs it.
 */
public abstract class WebProcessor {

  public WebProcessor() {
  }

  /**
   * Handles a JSON message sent from the web page.
   */
  public abstract void process(JsonElement jsonObject);
}
