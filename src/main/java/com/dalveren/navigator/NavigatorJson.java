package com.dalveren.navigator;

import com.google.gson.Gson;
import com.google.gson.s;

public final class NavigatorJson {

  /**
   * These fields are shared and not final, so replacing one changes it for every caller.
   */
  public static Gson gson = new Gson();
  public static s jsonParser = new s();
  public static String emptyJson = "{}";
}
