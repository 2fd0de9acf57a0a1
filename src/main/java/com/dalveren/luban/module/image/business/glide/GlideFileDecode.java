/*
 * Records the original size of an image decoded from a local file. It reads only the file's bounds
 * with BitmapFactory and saves width, height and mime type under the url held in the Glide
 * options. Non-file data and options without a url are skipped, and any error is logged.
 */
package com.dalveren.luban.module.image.business.glide;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bumptech.glide.load.Options;
import com.dalveren.luban.api.image.ImageModuleApi;
import com.dalveren.luban.base.logger.LLog;

import java.io.File;

public class GlideFileDecode {

  private static final String TAG = "GlideFileDecode";

  @Keep
  public static void loadStart(final Object data, final Options options) {
    LLog.INSTANCE.verbose(TAG, "loadStart, data: " + data);
    try {
      final String glideUrl = options.get(ImageModuleApi.GLIDE_URL);
      if (TextUtils.isEmpty(glideUrl)) {
        LLog.INSTANCE.verbose(TAG, "loadStart, url is null or empty");
        return;
      }
      if (!(data instanceof File)) {
        LLog.INSTANCE.verbose(TAG, "loadStart, data is not a file instance");
        return;
      }
      final BitmapFactory.Options options2 = new BitmapFactory.Options();
      // inJustDecodeBounds makes decodeFile fill only the out fields, without allocating a bitmap.
      options2.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(((File) data).getAbsolutePath(), options2);
      final int imageOriginalHeight = options2.outHeight;
      final int imageOriginalWidth = options2.outWidth;
      final String mineType = options2.outMimeType;
      // Unlike the other hooks, this uses the raw GLIDE_URL value without GlideUrlUtils
      // extraction. If the file cannot be decoded, BitmapFactory leaves outWidth and outHeight at
      // -1.
      GlideApmImageEventListener.INSTANCE
          .saveImageInfo(imageOriginalWidth, imageOriginalHeight, glideUrl, mineType);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }
}
