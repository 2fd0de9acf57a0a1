package com.dalveren.logger.log;

import android.app.Application;

import com.google.android.play.core.splitinstall.testing.LogUploadRequest;
import com.dalveren.app.util.logs.LogUploadCallbackAdapter;
import com.dalveren.app.util.logs.UploadCallbackForwarder;
import com.dalveren.core.context.BaseContext;
import com.dalveren.logger.config.LoggerConfig;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Logging interface with one method per level. Each method takes the calling context and a tag,
 * followed by a message and varargs arguments.
 */
public interface Logger2 {
  void init(@NotNull Application app, @NotNull LoggerConfig config);

  void attachListener(
      @NotNull BaseContext context,
      @NotNull LogUploadRequest listener,
      UploadCallbackForwarder forwarder);

  void configure(
      @NotNull BaseContext context,
      boolean isAppForeground,
      LogUploadCallbackAdapter callback);

  /**
   * debug names its second parameter targetName, where the other level methods call it tag.
   */
  void debug(@NotNull BaseContext context, @NotNull String targetName,
      @NotNull String message, @NotNull Object... args);

  void recordObject(@NotNull BaseContext context, @NotNull String tag, Serializable obj);

  void error(@NotNull  BaseContext context, @NotNull String tag, @NotNull String message, @NotNull Object... args);

  void fatal(@NotNull BaseContext context, @NotNull String tag, @NotNull String message, @NotNull Object... args);

  void info(@NotNull  BaseContext context, @NotNull String tag, @NotNull String message, @NotNull Object... args);

  void verbose(@NotNull  BaseContext context, @NotNull String tag, @NotNull String message, @NotNull Object... args);

  void warn(@NotNull  BaseContext context, @NotNull String tag, @NotNull String message, @NotNull Object... args);

  /**
   * Logs an object at debug level, with no message of its own.
   */
  void debugObject(@NotNull BaseContext context, @NotNull String tag, Object obj, @NotNull Object... args);

  /**
   * Logs an object under a tag (a trace request, a message, an exception; may be null): the
   * debugObject record, with no further arguments.
   */
  default void log(@NotNull BaseContext context, @NotNull String tag, Object obj) {
    debugObject(context, tag, obj);
  }

  /**
   * This flush takes a context, while LoggerAdapter.flush takes none.
   */
  void flush(@NotNull BaseContext context);

  /**
   * The upload-or-stop call under the name the log bridge uses: the same as configure.
   */
  default void logTracking(@NotNull BaseContext context, boolean isStop, LogUploadCallbackAdapter callback) {
    configure(context, isStop, callback);
  }

  /**
   * Logs an object under a key as log does, then tells the callback that it was logged.
   */
  default void logWithCallback(@NotNull BaseContext context, @NotNull String key, Object obj,
      com.dalveren.addon.logger.Logger2.LogSuccessCallback callback) {
    log(context, key, obj);
    callback.onSuccess();
  }
}
