package com.dalveren.app.web.protocol;

import java.util.Map;

/**
 * Parameters of the web bridge call trackEvent: the event's name, its value and a dictionary of
 * extra values.
 */
public class TrackEventMessage {

  private String name;
  private String value;
  private Map<String, Object> valueDict;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public Map<String, Object> getValueDict() {
    return valueDict;
  }
}
