package com.dalveren.app.web.protocol;

import com.google.gson.JsonObject;

/**
 * Parameters of the web bridge call navigateAppRL: the app route to open and its params.
 */
public class NavigateAppRL {

  private String appRL;
  private JsonObject params;

  public String getAppRL() {
    return appRL;
  }

  public JsonObject getParams() {
    return params;
  }
}
