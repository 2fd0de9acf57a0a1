package com.dalveren.logger.uploader;

import com.dalveren.splogger.DeleteResultCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Callback interface for log upload status
 */
public interface LogUploadCallback {

  /**
   * Called when the upload process starts
   */
  void onStart();

  /**
   * Called when the upload process succeeds
   */
  void onSuccess(@NotNull DeleteResultCallback deleteCallback, @NotNull List files);

  /**
   * Called when the upload process fails
   *
   * @param throwable The exception that caused the failure
   */
  void onFailure(@NotNull Throwable throwable);
}
