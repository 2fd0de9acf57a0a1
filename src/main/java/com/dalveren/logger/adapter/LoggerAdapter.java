/*
 * Declares the operations a logging backend adapter offers: setup from an Application and a
 * LoggerConfig, attaching an upload listener, configuring upload by foreground state, flushing and
 * writing one entry. Only signatures are fixed here.
 */
package com.dalveren.logger.adapter;

import android.app.Application;

import com.google.android.play.core.splitinstall.testing.LogUploadRequest;
import com.dalveren.app.util.logs.LogUploadCallbackAdapter;
import com.dalveren.app.util.logs.UploadCallbackForwarder;
import com.dalveren.core.context.BaseContext;
import com.dalveren.logger.config.LoggerConfig;

import org.jetbrains.annotations.NotNull;

public interface LoggerAdapter {
  void init(@NotNull Application app, LoggerConfig config);

  void attachListener(
      @NotNull BaseContext context,
      @NotNull LogUploadRequest listener,
      UploadCallbackForwarder forwarder);

  void configure(
      @NotNull BaseContext context,
      boolean isAppForeground,
      LogUploadCallbackAdapter callback);

  void flush();

  /**
   * Each entry carries a level, a page name, an occur point, an object payload, a flag for whether
   * to persist, and extra arguments.
   */
  void log(
      @NotNull BaseContext context,
      int level,
      @NotNull String pageName,
      @NotNull String occurPoint,
      Object object,
      boolean persist,
      Object... extra);
}
