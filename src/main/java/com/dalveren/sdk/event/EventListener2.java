package com.dalveren.sdk.event;

import org.json.JSONException;

/**
 * onEvent may throw JSONException, which EventDispatchTask catches and logs.
 */
public interface EventListener2 {
  void onEvent(Event2 event) throws JSONException;
}
