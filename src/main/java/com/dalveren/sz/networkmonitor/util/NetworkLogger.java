/*
 * Thin wrapper over SZLogger that prefixes every message with "|NetworkMonitor|"; each method also
 * sets the initialized flag on its first call.
 */
package com.dalveren.sz.networkmonitor.util;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.SZLogger;

public final class NetworkLogger {
  public static boolean initialized;

  /**
   * Goes to SZLogger.debugObject, while logDebug goes to SZLogger.info.
   */
  public static void logInfo(@NonNull String s) {
    if (!initialized) {
      initialized = true;
    }
    SZLogger.debugObject("|NetworkMonitor|" + s);
  }

  public static void logError(Throwable throwable, @NonNull String s) {
    if (!initialized) {
      initialized = true;
    }
    SZLogger.logException(throwable, "|NetworkMonitor|" + s, false, true);
  }

  /**
   * Same as logError except for the final boolean passed to SZLogger.logException.
   */
  public static void logException(@NonNull String s, Throwable throwable) {
    if (!initialized) {
      initialized = true;
    }
    SZLogger.logException(throwable, "|NetworkMonitor|" + s, false, false);
  }

  /**
   * Output has the form "|NetworkMonitor|tag| message".
   */
  public static void logDebug(String s, String m) {
    if (!initialized) {
      initialized = true;
    }
    SZLogger.info("|NetworkMonitor|" + s + "| " + m);
  }

}
