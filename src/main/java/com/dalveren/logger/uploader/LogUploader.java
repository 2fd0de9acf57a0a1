package com.dalveren.logger.uploader;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for uploading log files
 */
public interface LogUploader {

  /**
   * Uploads a log file at the specified path
   *
   * @param filePath Path to the log file
   */
  void upload(@NotNull String filePath);
}
