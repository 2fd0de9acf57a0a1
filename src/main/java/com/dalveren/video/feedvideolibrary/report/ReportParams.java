/*
 * Stores report fields in three maps keyed by integer: strings, longs (ints are widened into the
 * long map) and booleans. Getters return "", 0 or false for a missing key.
 */
package com.dalveren.video.feedvideolibrary.report;

import com.dalveren.app.react.modules.app.qrcode.QrScanCallbacks;
import com.ixbevo.scan.protocol.CcmsDelegate;
import com.ixbevo.scan.protocol.ScanLog;
import com.ixbevo.scan.protocol.ScanMonitor;

import java.util.concurrent.ConcurrentHashMap;

public final class ReportParams {
  /**
   * Typed as Object so that one constructor can hold scan protocol objects instead; every getter
   * and putter casts to ConcurrentHashMap, so they only work on instances built by the other two
   * constructors.
   */
  public final Object flagValues;
  public final Object longValues;
  public final Object stringValues;

  // Holds the shared scan protocol instances instead of value maps
  public ReportParams(int mode) {
    // The three static fields of QrScanCallbacks are read once here, so later reassignments of
    // them are not seen by this instance.
    CcmsDelegate ccmsDelegate = QrScanCallbacks.configProvider;
    ScanLog scanLog = QrScanCallbacks.logger;
    ScanMonitor scanMonitor = QrScanCallbacks.timingListener;
    this.stringValues = ccmsDelegate;
    this.longValues = scanLog;
    this.flagValues = scanMonitor;
  }

  public ReportParams() {
    this.stringValues = new ConcurrentHashMap();
    this.longValues = new ConcurrentHashMap();
    this.flagValues = new ConcurrentHashMap();
  }

  public ReportParams(Object presized) {
    this.stringValues = new ConcurrentHashMap(17);
    this.longValues = new ConcurrentHashMap(26);
    this.flagValues = new ConcurrentHashMap();
  }

  public final boolean getBoolean(int i) {
    Boolean bool = (Boolean) ((ConcurrentHashMap) this.flagValues).get(Integer.valueOf(i));
    if (bool == null) {
      return false;
    }
    return bool.booleanValue();
  }

  public final long getLong(int i) {
    Long l = (Long) ((ConcurrentHashMap) this.longValues).get(Integer.valueOf(i));
    if (l == null) {
      return 0;
    }
    return l.longValue();
  }

  public final String getString(int i) {
    String str = (String) ((ConcurrentHashMap) this.stringValues).get(Integer.valueOf(i));
    return str == null ? "" : str;
  }

  public final void putInt(int i, int value) {
    // putInt(2, 3) followed by putLong(2, 9L) leaves 9 under key 2, since both write to the long
    // map.
    Long valueOf = Long.valueOf((long) value);
    ((ConcurrentHashMap) this.longValues).put(Integer.valueOf(i), valueOf);
  }

  public final void putLong(int i, long value) {
    Long valueOf = Long.valueOf(value);
    ((ConcurrentHashMap) this.longValues).put(Integer.valueOf(i), valueOf);
  }

  public final void putBoolean(int i, boolean value) {
    ((ConcurrentHashMap) this.flagValues).put(Integer.valueOf(i), Boolean.valueOf(value));
  }

  public final void putString(int i, String str) {
    // ConcurrentHashMap rejects null values, so null is stored as an empty string, which getString
    // cannot tell apart from a missing key.
    if (str == null) {
      str = "";
    }
    ((ConcurrentHashMap) this.stringValues).put(Integer.valueOf(i), str);
  }
}
