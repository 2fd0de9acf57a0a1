/*
 * Holds one error report as a Gson-mapped record, with each JSON key set by @SerializedName. It is
 * also Serializable, so it can travel as an Intent extra. A caller fills an ErrorReportBuilder
 * field by field, and the builder constructor copies those values over. The same constructor also
 * fills several issue-report detail fields from them and reads the OS version from the device.
 */
package com.dalveren.app.errorhandler;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ErrorReport implements Serializable {
  @SerializedName(value = "userId")

  public long userId;

  @SerializedName(value = "deviceId")
  public String deviceId;

  @SerializedName(value = "sessionId")

  public String sessionId;

  @SerializedName(value = "appVersion")

  public String appVersion;

  @SerializedName(value = "region")

  public String region;

  @SerializedName(value = "deviceType")

  public String deviceType;

  @SerializedName(value = "currentTime")

  public long currentTime;

  @SerializedName(value = "is32Bit")

  public boolean is32Bit;

  @SerializedName(value = "osType")

  public int osType;

  @SerializedName(value = "availableMemory")

  public long availableMemory;

  @SerializedName(value = "errorCase")

  public String errorCase;

  @SerializedName(value = "subCategory")

  public String subCategory;

  @SerializedName(value = "brokenPageId")

  public String brokenPageId;

  /*
   * The issue-report screen's details of the error. The JS crash report fills those it knows
   * (time, total memory, page, error case, OS version); the others stay unset.
   */
  @SerializedName(value = "timestamp")
  public long timestamp;

  @SerializedName(value = "osVersion")
  public String osVersion;

  @SerializedName(value = "memoryTotal")
  public long memoryTotal;

  @SerializedName(value = "memoryInUse")
  public long memoryInUse;

  @SerializedName(value = "appId")
  public String appId;

  @SerializedName(value = "lang")
  public String lang;

  @SerializedName(value = "breadCrumbs")
  public String breadCrumbs;

  @SerializedName(value = "appName")
  public String appName;

  @SerializedName(value = "fromSource")
  public String fromSource;

  @SerializedName(value = "page")
  public String page;

  @SerializedName(value = "fgApp")
  public String fgApp;

  /**
   * The no-argument constructor leaves every field at its Java default: 0, false or null.
   */
  public ErrorReport() {
  }

  public ErrorReport(ErrorReportBuilder builder) {
    this.userId = builder.userId;
    this.deviceId = builder.deviceId;
    this.sessionId = builder.sessionId;
    this.appVersion = builder.appVersion;
    this.region = builder.region;
    this.deviceType = builder.deviceType;
    this.currentTime = builder.currentTime;
    this.is32Bit = builder.is32Bit;
    this.osType = builder.osType;
    this.availableMemory = builder.availableMemory;
    this.errorCase = builder.errorCase;
    this.subCategory = builder.subCategory;
    this.brokenPageId = builder.brokenPageId;
    // The detail fields reuse builder values. For example, currentTime 1700 sets both currentTime
    // and timestamp, and errorCase "js_crash" sets both errorCase and fromSource.
    this.timestamp = builder.currentTime;
    // memoryTotal takes the builder's availableMemory, and page takes brokenPageId.
    this.memoryTotal = builder.availableMemory;
    this.page = builder.brokenPageId;
    this.fromSource = builder.errorCase;
    // osVersion comes from the running device, never from the builder.
    this.osVersion = android.os.Build.VERSION.RELEASE;
  }

  /**
   * Plain mutable holder that does no checks. Any field left unset reaches the report as null, 0
   * or false.
   */
  public static final class ErrorReportBuilder {

    public String brokenPageId;
    public String errorCase;
    public long userId;
    public String deviceId;
    public String sessionId;
    public String appVersion;
    public String region;
    public String deviceType;
    public long availableMemory;
    public boolean is32Bit;
    public int osType;
    public long currentTime;
    public String subCategory;
  }
}
