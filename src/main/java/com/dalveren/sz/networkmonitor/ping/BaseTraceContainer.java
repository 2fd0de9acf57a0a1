/*
 * Serializable record of a host name and IP with one measured delay and ping outcome, plus
 * counters for repeated mtr samples. Callers feed samples through addDelay, addSucessCount and
 * addFailCount. getMtrAvgDelay and getMtrLossRate derive display strings from those samples on
 * every call.
 */
package com.dalveren.sz.networkmonitor.ping;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class BaseTraceContainer implements Serializable {

  private static final long serialVersionUID = 1034744411998219581L;
  private String hostname;
  private String ip;
  private float traceDelayMs;
  private String pingRes;
  private boolean isSuccessful;
  private float mtrAvgDelayMs;
  private List<Float> mtrDelayList = new ArrayList<>();
  private float mtrLossRate;
  private int mtrSuccCount = 0;
  private int mtrFailCount = 0;
  private boolean isMtr = false;
  private boolean isTraceRoute = false;

  public BaseTraceContainer(String hostname, String ip, float delay) {
    this.hostname = hostname;
    this.ip = ip;
    this.traceDelayMs = delay;
  }

  public BaseTraceContainer(String hostname,
      String ip) {
    this.hostname = hostname;
    this.ip = ip;
  }

  public BaseTraceContainer(String hostname,
      String ip,
      float delay,
      boolean isSuccessful,
      String pingRes) {
    this.hostname = hostname;
    this.ip = ip;
    this.traceDelayMs = delay;
    this.isSuccessful = isSuccessful;
    this.pingRes = pingRes;
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  /**
   * Math.round rounds half up to whole milliseconds, so 12.5 becomes 13 and 12.4 becomes 12.
   */
  public int getTraceDelayMs() {
    return Math.round(traceDelayMs);
  }

  public void setTraceDelayMs(float traceDelayMs) {
    this.traceDelayMs = traceDelayMs;
  }

  public String getPingRes() {
    return pingRes;
  }

  public void setPingRes(String pingRes) {
    this.pingRes = pingRes;
  }

  public boolean isSuccessful() {
    return isSuccessful;
  }

  public void setSuccessful(boolean successful) {
    isSuccessful = successful;
  }

  public void addDelay(float delay) {
    mtrDelayList.add(delay);
  }

  /**
   * Returns an empty string when there are no samples; otherwise it returns the rounded mean. For
   * example, samples 10.4 and 20.9 sum to 31.3, which divides to 15.65 and gives "16".
   */
  public String getMtrAvgDelay() {
    int listSize = mtrDelayList.size();
    if (listSize == 0) {
      return "";
    }
    float totalDelayMs = 0;
    for (Float f : mtrDelayList) {
      totalDelayMs += f;
    }
    int mtrAvgDelay = Math.round(totalDelayMs / listSize);
    return String.valueOf(mtrAvgDelay);
  }

  public void addFailCount() {
    mtrFailCount++;
  }

  public void addSucessCount() {
    mtrSuccCount++;
  }

  /**
   * Returns an empty string when nothing has been counted. The division is done in int before it
   * widens to float, so 1 fail and 2 successes give 100*1/3 = 33 and the text "33.0%".
   * Locale.CHINA fixes a dot as the decimal separator, and the "0.0" pattern always shows one
   * decimal digit.
   */
  public String getMtrLossRate() {
    int totalSum = mtrSuccCount + mtrFailCount;
    if (totalSum == 0) {
      return "";
    }
    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
    df.applyPattern("0.0");
    float mtrLoss = 100 * mtrFailCount / totalSum;
    return df.format(mtrLoss) + "%";
  }

  public boolean isMtr() {
    return isMtr;
  }

  public void setIsMtr(boolean isMtr) {
    this.isMtr = isMtr;
  }

  public boolean isTraceRoute() {
    return isTraceRoute;
  }

  public void setIsTraceRoute(boolean isTraceRoute) {
    this.isTraceRoute = isTraceRoute;
  }

  /**
   * Each call recomputes the mtr average and loss strings, which are empty when no samples were
   * added.
   */
  @Override
  public String toString() {
    return "TracerouteContainer{" +
        "hostname = '" + hostname + '\'' +
        ", ip = '" + ip + '\'' +
        ", ms =" + traceDelayMs +
        ", mtrAvgDelayMs = " + getMtrAvgDelay() +
        ", mtrLossRate = " + getMtrLossRate() +
        '}';
  }
}
