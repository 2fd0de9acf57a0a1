/*
 * Callbacks for a heap dump at an hprof path: start, failure with code and message, and a ready
 * report with file, size, URL and status code, which may throw IOException.
 */
package com.dalveren.luban.common.koom;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface KoomDumpCallback {

  void onFailure(int code, @NotNull String msg, @NotNull String hprofPath);

  void onReportReady(
      @NotNull String hprofPath,
      @NotNull File reportFile,
      long totalSize,
      @NotNull String reportUrl,
      @NotNull String statusCode) throws IOException;

  void onDumpStart(@NotNull String hprofPath);
}
