/*
 * JSON shape that Gson fills from a React Native tracking message, keyed sceneId, id, timestamp
 * and body.
 */
package com.dalveren.sz.ssztracking.rn;

import com.dalveren.sdk.bean.JsonBean;

public final class TrackingReportData extends JsonBean {
  public int sceneId;
  public int id;
  public long timestamp;
  public String body;
}
