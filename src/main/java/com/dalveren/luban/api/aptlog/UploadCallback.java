package com.dalveren.luban.api.aptlog;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface UploadCallback {
  /**
   * Told once per upload request, on the main thread, which of the files went up (true) and
   * which did not (false).
   */
  void onUploadResult(@NotNull Map<File, Boolean> result);
}
