/*
 * Holds one mutable shared static value, defaultValue, starting at -100.
 */
package com.dalveren.monitor.network.utils;

public final class NetworkDefaults {
  public static long defaultValue = -100L;

  static {
    String.valueOf(-100);
  }
}
