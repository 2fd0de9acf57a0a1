package com.dalveren.luban.module.custom.data.customdashboard;

/**
 * What CustomEvent keeps for each span id: the name it was started under, its trace id and the
 * status of its link.
 */
public final class SpanLinkDef {

  private String appName = "";

  private String traceId = "";

  private final SpanLinkStatus linkStatus = new SpanLinkStatus();

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getTraceId() {
    return traceId;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  public SpanLinkStatus getLinkStatus() {
    return linkStatus;
  }
}
