/*
 * Shared Gson, JsonParser and empty-object string held in mutable static fields; JsonModel
 * serializes through this gson.
 */
package com.dalveren.navigator;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public final class NavigatorJson {

  public static Gson gson = new Gson();
  public static JsonParser jsonParser = new JsonParser();
  public static String emptyJson = "{}";
}
