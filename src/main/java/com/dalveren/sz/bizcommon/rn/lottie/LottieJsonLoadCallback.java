/*
 * Handles a file-loader result for a Lottie URL. When the "data" member holds a non-empty string,
 * it records the timestamp and length on the shared LottieLocalLoader, caches the string under the
 * URL as a SoftReference, and passes it to loadAsync for the view. A missing or empty value is
 * only logged through logSampled, and the view is left unchanged. Unlike the network fetch task,
 * it sets neither sourceType nor fromMemoryCache.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;
import com.dalveren.sz.bizcommon.logger.BizLogger;

import java.lang.ref.SoftReference;

public final class LottieJsonLoadCallback implements FileLoaderCallback {
  public final LottieLocalLoader cache;
  public final String url;
  public final LottieAnimationView view;

  public LottieJsonLoadCallback(LottieLocalLoader cache, String url, LottieAnimationView view) {
    this.cache = cache;
    this.url = url;
    this.view = view;
  }

  @Override
  public final void onResult(JsonObject params) {
    LottieLocalLoader cache = this.cache;
    String url = this.url;
    LottieAnimationView view = this.view;
    cache.getClass();
    JsonElement lottieJson = params.get("data");
    if (lottieJson == null) {
      BizLogger.logSampled("IFileLoaderProvider.loadTextAsset null");
      return;
    }

    String lottieJsonString = lottieJson.getAsString();
    if (TextUtils.isEmpty(lottieJsonString)) {
      BizLogger.logSampled("IFileLoaderProvider.loadTextAsset empty lottieJsonString");
      return;
    }
    cache.loadTimestamp = System.currentTimeMillis();
    cache.contentLength = lottieJsonString.length();
    LottieLocalLoader.contentCache.put(url, new SoftReference<>(lottieJsonString));

    LottieLocalLoader.loadAsync(view, lottieJsonString);
  }
}
