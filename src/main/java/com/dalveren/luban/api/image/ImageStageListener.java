package com.dalveren.luban.api.image;

import org.jetbrains.annotations.NotNull;

/**
 * Callback that receives a stage, DOWNLOAD or DECODE, with the image url, a duration and the
 * stage's total duration.
 */
public interface ImageStageListener {
   void onImageStage(@NotNull ImageStage stage, @NotNull String url, long duration, long stageTotalDuration);

   public static enum ImageStage {
      DOWNLOAD,
      DECODE
   }
}
