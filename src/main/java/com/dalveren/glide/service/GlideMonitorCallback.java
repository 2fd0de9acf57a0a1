/*
 * Callback contract between the image loader and a monitoring service: implementations receive
 * load-lifecycle events (start, decode, error, cache hit, timings, sizes, status, tags, resolved
 * URLs, OkHttp requests and responses) and also supply the loader options and the monitor context.
 * Events arrive as plain strings, numbers or loader objects, so the implementation alone decides
 * how they are recorded. Beyond the declarations shown, nothing here fixes the order in which the
 * events come.
 */
package com.dalveren.glide.service;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.m;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalveren.core.imageloader.ExtraInfo;
import com.dalveren.glide.monitor.GlideLoadMonitor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface GlideMonitorCallback {
  void onBitmapDecoded(String url, String key, Bitmap bitmap, GifDrawable frame, boolean taskCancel,
                       String llsid, Object listener);
  void onCacheHit(@NotNull String params);
  void onDuration(long params);
  void onError(String url, String key, IOException e);
  void onFrame(long totalReadTime, @NotNull String diskIoTime);
  void onHeader(@NotNull String contentLength, @NotNull String fileWriteTime);
  void onKey(@NotNull String requestStartTime);
  void onLoadStarted(String url, String key, int width, int height, int loadTimes,
                     int totalDecodeTime, Object params);
  void onRequestBuilt(@NotNull Request.Builder params);
  void onRequestFinished(@NotNull com.bumptech.glide.request.ResourceCallback target, @NotNull m.e source);
  void onResponse(long totalReadTime, @NotNull Response diskIoTime);
  void onSize(long i, @NotNull String cancel);
  void onStatus(int requestStartTime, int contentLength, @NotNull String taskCancel);
  void onTag(@NotNull String tag);
  void onUrlResolved(@NotNull String params);

  /**
   * The three option getters give the keys under which string and ExtraInfo values can be attached
   * to a load; the annotations promise they are never null.
   */
  @NotNull Option<String> getCacheConfig();
  @NotNull Option<ExtraInfo> getDecodeConfig();
  @NotNull Option<String> getRequestConfig();
  /**
   * Gives the GlideLoadMonitor that these callbacks are tied to, and it must be non-null.
   */
  @NotNull GlideLoadMonitor getMonitorContext();
}
