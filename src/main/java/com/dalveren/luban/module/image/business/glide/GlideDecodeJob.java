/*
 * Hooks around Glide's decode step. The start and end hooks mark the decode interval for a model's
 * http url, and the retrieved-data hook reports the last collected exception as the decode error.
 * Models that yield no url are skipped, and errors are logged rather than thrown.
 */
package com.dalveren.luban.module.image.business.glide;

import androidx.annotation.Keep;

import com.dalveren.luban.base.logger.LLog;

import java.util.List;

@Keep
public class GlideDecodeJob {

  private static final String TAG = "GlideDecodeJob";

  @Keep
  public static void decodeFromDataEnd(final Object model) throws Exception {
    LLog.INSTANCE.verbose(TAG, "decodeFromDataEnd, model: " + model);
    try {
      final String url = GlideUrlUtils.extractHttpUrl(model);
      if(url != null) GlideApmImageEventListener.INSTANCE.decodeEnd(url);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }

  @Keep
  public static void decodeFromDataStart(final Object model) {
    LLog.INSTANCE.verbose(TAG, "decodeFromDataStart, model: " + model);
    try {
      final String url = GlideUrlUtils.extractHttpUrl(model);
      if(url != null) GlideApmImageEventListener.INSTANCE.decodeStart(url);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }

  @Keep
  public static void decodeFromRetrievedDataEnd(final Object model, final List<Object> exceptions) {
    LLog.INSTANCE.verbose(TAG, "decodeFromRetrievedDataEnd, exception size: " + exceptions.size());
    try {
      if (exceptions.isEmpty()) {
        return;
      }
      // Only the last entry is reported; for example, with three collected exceptions, index 2 is
      // sent. Entries are cast to Throwable, and a failed cast lands in the catch.
      final Throwable e = (Throwable) exceptions.get(exceptions.size() - 1);
      final String url = GlideUrlUtils.extractHttpUrl(model);
      if(url != null) GlideApmImageEventListener.INSTANCE.saveDecodeError(url, e);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }
}
