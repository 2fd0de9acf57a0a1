package com.dalveren.shopeexlog.config;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;
import com.dalveren.xlog.enums.XlogLevel;
import com.tencent.mars.xlog.Xlog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Global xlog configuration and initialisation.
 */
public final class XlogConfig {

  /**
   * used for global default xlog config
   */
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }

  /**
   * xlog log file prefix
   */
  public String logPrefix = "";
  /**
   * xlog log file active save folder
   */
  public String activeLogPath = "";
  /**
   * global switch for xlog
   */
  public boolean enabled = true;
  /**
   * xlog write switch; logging needs both this and enabled
   */
  public boolean writeEnabled = true;

  /**
   * whether a max keep time is set for xlog log files
   */
  public boolean maxAliveTimeEnabled = true;

  /**
   * xlog log file max keep time, in seconds
   */
  public long maxAliveTime = 10 * (24 * 60 * 60);
  /**
   * xlog log file single file max storage size
   */
  public long maxFileSize = 1024 * 1024;
  /**
   * xlog need output to Android logcat
   */
  public boolean consoleLogOpen = true;
  /**
   * used for controlling using xlog debug level
   */
  public boolean debugLevelEnabled = false;

  /**
   * The level (an XlogLevel ordinal) the installed xlog logs at: verbose with console output open,
   * else info.
   */
  public static int level = XlogLevel.LEVEL_INFO.ordinal();

  /**
   * context, must be set before initialisation
   */
  public Context context;
  public String defaultLogPath = "/com.dalveren.mitra/mlog";

  public static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder through class initialisation, so every caller
     * shares this one config object.
     */
    public static final XlogConfig instance = new XlogConfig();
  }

  /**
   * Flushes the xlog appender; failures are logged, not thrown.
   */
  public static void flushAppender() {
    try {
      // The shared appender is read once into a local, so the null check and the flush use the
      // same reference.
      com.tencent.mars.xlog.a_2.b_2 logger = com.tencent.mars.xlog.a_2.b;
      if (logger != null) {
        logger.appenderFlush(0L, false);
      }
    } catch (Throwable e) {
        com.tencent.mars.xlog.a_2.b(
                "a",
                "appenderFlush error = " + e.toString(),
                null);
    }
  }

  /**
   * XLOG initialization step
   */
  public final synchronized void initXlog() throws Throwable {
    if (enabled) {
      // Overwrites activeLogPath with defaultLogPath on every enabled call, discarding any value
      // assigned before initialisation.
      activeLogPath = defaultLogPath;
      if (context != null) {
        try {
          // c++_shared is loaded before marsxlog. If System.loadLibrary fails, ReLinker is tried
          // only when useRelinker is set; otherwise the original error propagates out of
          // initXlog.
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
        Objects.toString(context.getFilesDir());
        new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // an Xlog implementation is already installed
        if (com.tencent.mars.xlog.a_2.b instanceof Xlog) {
          // An already installed Xlog keeps its settings: the size, level, console and alive-time
          // values below are not reapplied on a later call.
          return;
        }
        // The new Xlog is stored in the shared field first, so each of the following reads of that
        // field returns this instance.
        com.tencent.mars.xlog.a_2.b_2 xlog = com.tencent.mars.xlog.a_2.b = new Xlog();
        if (maxAliveTimeEnabled) {
          xlog.setMaxAliveTime(0L, maxAliveTime);
        }
        if (consoleLogOpen) {
          // With console output open, the log level is verbose; otherwise it is info. Both
          // branches then apply the same prefix step.
          int consoleLevel = XlogLevel.LEVEL_VERBOSE.ordinal();
          level = consoleLevel;
          com.tencent.mars.xlog.a_2.b_2 levelLogImp = com.tencent.mars.xlog.a_2.b;
          if (levelLogImp != null) {
            levelLogImp.setLogLevels(consoleLevel);
          }
          String prefix = logPrefix;
          com.tencent.mars.xlog.a_2.b_2 prefixLogImp = com.tencent.mars.xlog.a_2.b;
          if (prefixLogImp != null) {
            TextUtils.isEmpty(prefix);
            prefixLogImp.a();
          }
        }else{
          int consoleLevel = XlogLevel.LEVEL_INFO.ordinal();
          level = consoleLevel;
          com.tencent.mars.xlog.a_2.b_2 levelLogImp = com.tencent.mars.xlog.a_2.b;
          if (levelLogImp != null) {
            levelLogImp.setLogLevels(consoleLevel);
          }
          String prefix = logPrefix;
          com.tencent.mars.xlog.a_2.b_2 prefixLogImp = com.tencent.mars.xlog.a_2.b;
          if (prefixLogImp != null) {
            TextUtils.isEmpty(prefix);
            prefixLogImp.a();
          }
        }
        boolean consoleOpen = consoleLogOpen;
        com.tencent.mars.xlog.a_2.b_2 consoleLogImp = com.tencent.mars.xlog.a_2.b;
        if (consoleLogImp != null) {
          consoleLogImp.setConsoleLogOpen(0L, consoleOpen);
        }
        // The default is 1024 * 1024 = 1048576.
        long fileSize = maxFileSize;
        com.tencent.mars.xlog.a_2.b_2 sizeLogImp = com.tencent.mars.xlog.a_2.b;
        if (sizeLogImp != null) {
          sizeLogImp.setMaxFileSize(0L, fileSize);
        }
      } else {
        // Reached only when enabled is set and context is null; when disabled, initXlog returns
        // without doing anything.
        throw new Exception("mContext need must be not null");
      }
    }
  }
}
