/*
 * Links two Downsampler hook points that see the same source object but different inputs.
 * decodeStart has the request url from the Glide options, and getDimensionsEnd has the decoded
 * bounds. The url is parked in a shared expiring cache keyed by the source's hashCode. It is then
 * looked up, reported with the original width, height and mime type, and removed. decodeStart must
 * run first for a given source, and entries that are never consumed lapse after 30 seconds.
 */
package com.dalveren.luban.module.image.business.glide;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bumptech.glide.load.Options;
import com.dalveren.luban.api.image.ImageModuleApi;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.lru.ExpiringLruCache;

@Keep
public class GlideDownsampler {

  private static final String TAG = "GlideDownsampler";

  private static final long MAX_EXPIRED_TIME_MILLS = 30 * 1000L; // 30 seconds

  /**
   * Capacity passed to the cache: 2 * 1024 = 2048 pending entries.
   */
  private static final int MAX_CAPACITY = 2 * 1024;

  /**
   * Static and shared by every decode. Keys are the source object's hashCode and values are the
   * extracted http url.
   */
  private static final ExpiringLruCache<Integer, String> urlMap = new ExpiringLruCache<>(MAX_CAPACITY);

  @Keep
  public static void decodeStart(final Object data, final Options options) {
    try {
      final String glideUrl = options.get(ImageModuleApi.GLIDE_URL);
      if (TextUtils.isEmpty(glideUrl)) {
        LLog.INSTANCE.verbose(TAG, "decodeStart, url is null or empty");
        return;
      }
      final String url = GlideUrlUtils.extractHttpUrl(glideUrl);
      if (url == null) {
        LLog.INSTANCE.print(TAG, "decodeStart, not valid url");
        return;
      }
      LLog.INSTANCE.verbose(TAG, "decodeStart, url: " + url + ", data: " + data);
      LLog.INSTANCE.verbose(TAG, "decodeStart, key: " + data.hashCode());
      // The expiry is given per entry, here 30 000 ms, so a url waits at most that long for its
      // matching getDimensionsEnd.
      urlMap.put(MAX_EXPIRED_TIME_MILLS, data.hashCode(), url);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }

  /**
   * Reports the original image size for a decode whose url was recorded in decodeStart.
   */
  @Keep
  public static void getDimensionsEnd(final Object data, final Object options) {
    try {
      if (data == null) {
        LLog.INSTANCE.verbose(TAG, "data or bitmapFactoryOptions is null ");
        return;
      }
      if (!(options instanceof BitmapFactory.Options)) {
        LLog.INSTANCE.warn(TAG, "not BitmapFactory.Options instance, skip!");
        return;
      }
      LLog.INSTANCE.verbose(TAG, "options: " + options + ", data: " + data);
      final BitmapFactory.Options bitmapFactoryOptions = (BitmapFactory.Options) options;
      // This must equal the hashCode that decodeStart computed for the same data object, or the
      // lookup misses and nothing is reported.
      final int key = data.hashCode();
      LLog.INSTANCE.verbose(TAG,"decodeStart, key: " + key);
      final String url = urlMap.get(key);
      if (url == null) {
        LLog.INSTANCE.warn(TAG,"not matched imageInfo found, please call requestStart firstly");
        return;
      }
      LLog.INSTANCE.verbose(TAG, "getDimensionsEnd, url: " + url);
      final String mineType = bitmapFactoryOptions.outMimeType;
      final int imageOriginalWidth = bitmapFactoryOptions.outWidth;
      final int imageOriginalHeight = bitmapFactoryOptions.outHeight;
      LLog.INSTANCE.verbose(TAG,
          "mineType: " + mineType + ", imageOriginalWidth: " + imageOriginalWidth + " , imageOriginalHeight: "
              + imageOriginalHeight);
      GlideApmImageEventListener.INSTANCE
          .saveImageInfo(imageOriginalWidth, imageOriginalHeight, url, mineType);
      // The entry is removed after reporting, so each decodeStart entry yields at most one report.
      urlMap.remove(key);
    } catch (Throwable e) {
      LLog.INSTANCE.print(TAG, "err: " + e);
    }
  }
}
