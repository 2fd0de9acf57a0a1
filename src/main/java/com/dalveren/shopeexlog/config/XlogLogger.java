/*
 * Static front end to the xlog writer. The static block loads c++_shared and then marsxlog, falls
 * back to ReLinker only when useRelinker is set, and swallows any load failure. Each log method
 * first calls ensureInitialized, which runs initXlog on the shared XlogConfig singleton, and then
 * checks isLoggingReady against that singleton's enabled and writeEnabled flags. Messages are
 * formatted only when args are given and are routed by debugLevelEnabled and consoleLogOpen, and
 * errors raised while logging are swallowed.
 */
package com.dalveren.shopeexlog.config;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public final class XlogLogger {

  static {
      try{
          try {
              System.loadLibrary("c++_shared");
          } catch (Throwable e) {
              if (!RelinkerLoader.useRelinker) {
                  throw e;
              }
              RelinkerLoader.loadLibrary("c++_shared");
          }
          try {
              System.loadLibrary("marsxlog");
          } catch (Throwable e) {
              if (!RelinkerLoader.useRelinker) {
                  throw e;
              }
              RelinkerLoader.loadLibrary("marsxlog");
          }
      }catch (Throwable ignored){
          //loadLibrary failed
      }
  }

  /**
   * true while the xlog initialisation is still pending
   */
  public static volatile boolean initialized = true;

  /**
   * @return true if logging can occur, i.e. both enabled and writeEnabled are set
   */
  public static boolean isLoggingReady(){
    int configuredFlags = XlogConfig.DEFAULT_FLAGS;
    boolean enabled = XlogConfig.InstanceHolder.instance.enabled;
    boolean writeEnabled = XlogConfig.InstanceHolder.instance.writeEnabled;
    if(!enabled){
      return false;
    }
    if (!writeEnabled){
      return false;
    }
    return true;
  }

  public static void logWithTag(String tag, String message, Object... args) {
    ensureInitialized();
    if (!isLoggingReady()) {
      return;
    }
    try {
      String logMsg = message;

      //not using xlog debug level; also console open == false
      if (!XlogConfig.InstanceHolder.instance.debugLevelEnabled && !XlogConfig.InstanceHolder.instance.consoleLogOpen) {
        // With neither debug level nor console output on, logWithTag drops the message before
        // formatting it.
        return;
      }

      // Formatting only when args are passed keeps a bare message such as "100%" from going
      // through String.format, where it would throw.
      if (args.length > 0) {
        logMsg = String.format(message, args);
      }

      // debugLevelEnabled wins when both flags are set.
      if (XlogConfig.InstanceHolder.instance.debugLevelEnabled) {
                com.tencent.mars.xlog.a_2.c(tag, logMsg);
      } else if (XlogConfig.InstanceHolder.instance.consoleLogOpen) {
                com.tencent.mars.xlog.a_2.a(tag, logMsg);
      }

    } catch (Throwable ex) {
      ex.toString();
    }
  }
  public static void logMessage(String tag, String message, Object... args){
    ensureInitialized();
    if (!isLoggingReady()){
      return;
    }
    try{
      String logMsg = message;
      if (args.length > 0) {
        logMsg = String.format(message, args);
      }
      // Unlike logWithTag, this logs even when consoleLogOpen is false.
      if (XlogConfig.InstanceHolder.instance.debugLevelEnabled) {
                com.tencent.mars.xlog.a_2.c(tag, logMsg);
      } else {
                com.tencent.mars.xlog.a_2.b(tag, logMsg, null);
      }
    }catch (Throwable ex){
          ex.toString();
    }
  }
  public static void logSimple(String tag, String message, Object... args) {
    ensureInitialized();
    if (!isLoggingReady()) {
      return;
    }
    try {
      String logMsg = message;
      if (args.length > 0) {
        logMsg = String.format(message, args);
      }
            com.tencent.mars.xlog.a_2.c(tag, logMsg);
    } catch (Throwable ex) {
      ex.toString();
    }
  }
  /**
   * Runs the one-time xlog initialisation; a failure leaves it pending for the next call.
   */
  public static void ensureInitialized(){
    if (!initialized) {
      return;
    }
    // The flag is cleared before initXlog runs, so a reentrant call from inside initialisation
    // returns at the check above.
    initialized = false;
    try {
      int flags = XlogConfig.DEFAULT_FLAGS;

      XlogConfig.InstanceHolder.instance.initXlog();

      initialized = false;
    } catch (Throwable ex) {
      // The flag is restored on failure so the next log call retries. For example, a null context
      // makes initXlog throw, and each later call tries again until one succeeds.
      initialized = true;
      ex.getMessage();
    }
  }
}
