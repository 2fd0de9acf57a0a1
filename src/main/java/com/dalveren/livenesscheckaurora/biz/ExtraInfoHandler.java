/*
 * Holds one session's extra-info state: a JSON object seeded with has_motion_check false, an
 * action array, a set that keeps repeated states out of that array, and three config key names
 * checked later.
 */
package com.dalveren.livenesscheckaurora.biz;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExtraInfoHandler {

  public final JSONObject extraInfo = new JSONObject();
  public final JSONArray actionList = new JSONArray();
  public final HashSet<Integer> recordedStates = new HashSet<>();
  public final List<String> extraInfoKeys = Arrays.asList(
      "enableAlcV10",
      "enableAlcV11",
      "enableAlcV12");

  public ExtraInfoHandler() {
    try {
      extraInfo.put("has_motion_check", false);
    } catch (Exception e) {
      //IGNORE
    }
  }


}
