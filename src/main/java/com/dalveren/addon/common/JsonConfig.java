/*
 * Process-wide Gson instance, used by JsonModel, and empty JSON object text.
 */
package com.dalveren.addon.common;

import com.google.gson.Gson;

public final class JsonConfig {
  public static Gson GSON = new Gson();
  public static String EMPTY_JSON = "{}";
}
