/*
 * Final bundle of logger settings handed to init. It holds a tag and prefix, size and count
 * limits, flush, upload and cleanup intervals as amount-and-unit pairs, per-key formatters, a
 * session id supplier and switches for console, file and upload output. The constructor only
 * stores its arguments, with no range checks, so limits such as maxFileSize or maxLogCount are
 * taken as given.
 */
package com.dalveren.logger.config;

import com.dalveren.core.context.BaseContext;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class LoggerConfig {
  @NotNull
  public final BaseContext context;
  @NotNull
  public final String tag;
  public final long maxFileSize;
  @NotNull
  public final Pair<Long, TimeUnit> flushInterval;
  @NotNull
  public final Pair<Long, TimeUnit> uploadInterval;
  @NotNull
  public final HashMap<String, Function1<Object, String>> formatters;
  @NotNull
  public final String prefix;
  @NotNull
  public final Pair<Long, TimeUnit> cleanupInterval;
  public final long maxLogCount;
  public final long maxCacheSize;
  /**
   * The session id comes from a function rather than a fixed string, so it can change over the
   * config's life.
   */
  public final Function0<String> sessionIdProvider;
  public final boolean enableConsole;
  public final boolean enableFile;
  public final boolean enableUpload;


  public LoggerConfig(
      @NotNull BaseContext context,
      @NotNull String tag,
      long maxFileSize,
      Pair<Long, TimeUnit> flushInterval,
      Pair<Long, TimeUnit> uploadInterval,
      @NotNull HashMap<String, Function1<Object, String>> formatters,
      @NotNull String prefix,
      Pair<Long, TimeUnit> cleanupInterval,
      long maxLogCount,
      long maxCacheSize,
      Function0<String> sessionIdProvider,
      boolean enableConsole,
      boolean enableFile,
      boolean enableUpload
  ) {
    super();
    this.context = context;
    this.tag = tag;
    this.maxFileSize = maxFileSize;
    this.flushInterval = flushInterval;
    this.uploadInterval = uploadInterval;
    this.formatters = formatters;
    this.prefix = prefix;
    this.cleanupInterval = cleanupInterval;
    this.maxLogCount = maxLogCount;
    this.maxCacheSize = maxCacheSize;
    this.sessionIdProvider = sessionIdProvider;
    this.enableConsole = enableConsole;
    this.enableFile = enableFile;
    this.enableUpload = enableUpload;
  }

}
