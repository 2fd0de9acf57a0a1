package com.dalveren.livechat.chatcommon.util;

import com.google.gson.Gson;

public final class JsonUtils {
  public static Gson gson = new Gson();

  /**
   * The default stored value for map storage, which parses to an empty map.
   */
  public static String emptyJson = "{}";

}
