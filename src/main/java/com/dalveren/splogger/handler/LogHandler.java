package com.dalveren.splogger.handler;

import com.dalveren.splogger.SpLogger.QueryCallback;
import com.dalveren.splogger.data.Log;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LogHandler {

  void write(@NotNull Log log);

  @NotNull List<String> getPendingLogs();

  void configure(boolean isStorage, @NotNull QueryCallback callback);

  void shutdown();

  /** Writes out what the handler still buffers (the background flush). */
  void flush();
}
