/*
 * Marks the start of Glide's memory cache lookup for a model's http url. Models that yield no url
 * are ignored, and errors are only logged.
 */
package com.dalveren.luban.module.image.business.glide;

import androidx.annotation.Keep;

import com.dalveren.luban.base.logger.LLog;

@Keep
public class GlideEngine {

  private static final String TAG = "GlideEngine";

  @Keep
  public static void loadStart(final Object model) {
    LLog.INSTANCE.verbose(TAG, "loadStart, model: " + model);
    try {
      final String url = GlideUrlUtils.extractHttpUrl(model);
      if (url == null) {
        return;
      }
      GlideApmImageEventListener.INSTANCE.memoryLoadStart(url);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }
}
