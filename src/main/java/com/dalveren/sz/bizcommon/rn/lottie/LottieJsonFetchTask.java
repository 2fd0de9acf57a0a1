/*
 * Loads Lottie JSON for a URL and hands it to the view through LottieLocalLoader.loadAsync. It
 * tries the disk cache first and falls back to an HTTP GET. Either path records the source type,
 * timestamp, length and a cache-hit flag on the shared LottieLocalLoader, and keeps the JSON in
 * the static contentCache under the URL as a SoftReference. A network result is also written to
 * diskCache. Errors inside the try are logged rather than thrown, and invoke returns null on every
 * path that completes.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtefen.oktcp.internal.CompositeLoader;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.sz.bizcommon.logger.BizLogger;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LottieJsonFetchTask implements Function0 {
  public final LottieLocalLoader cache;
  public final String url;
  public final LottieAnimationView view;

  public LottieJsonFetchTask(LottieLocalLoader cache, String url, LottieAnimationView view) {
    this.cache = cache;
    this.url = url;
    this.view = view;
  }

  @Override
  public final Object invoke() {
    LottieLocalLoader cache = this.cache;
    String url = this.url;
    LottieAnimationView view = this.view;
    // getClass() throws NullPointerException here, outside the try, if cache is null.
    cache.getClass();
    try {
      String key = Integer.toString(url.hashCode());
      try {
        // Any error while opening or reading the cache is caught below, so the request still falls
        // through to the network.
        LottieLocalLoader.initDiskCache();
        com.jakewharton.disklrucache.DiskLruCache.Snapshot cached = LottieLocalLoader.diskCache.get(key);
        if (cached != null) {
          try {
            InputStream input = cached.getInputStream(0);
            byte[] buffer = new byte[(int) cached.getLength(0)];
            input.read(buffer);
            String jsonString = new String(buffer);
            cache.sourceType = "source";
            cache.loadTimestamp = System.currentTimeMillis();
            // The flag is true for a disk hit here and false for a network result further down.
            cache.fromMemoryCache = true;
            cache.contentLength = jsonString.length();
            LottieLocalLoader.loadAsync(view, jsonString);
            LottieLocalLoader.contentCache.put(url, new SoftReference<>(jsonString));
            // The finally still runs on this return, so the snapshot is closed on both success and
            // failure.
            return null;
          } finally {
            cached.close();
          }
        }
      } catch (Throwable e) {
        BizLogger.logException(e, "open DiskLruCache");
      }
      Request request = new Request.Builder().url(url).build();
      Call call = CompositeLoader.getHttpClient().newCall(request);
      Response response = FirebasePerfOkHttpClient.execute(call);

      // A non-2xx response is logged and closed, and nothing is loaded or cached.
      if (!response.isSuccessful()) {
        BizLogger.logWithTag("Lottie", "get remote lottie json fail " + response.message());
        response.close();
        return null;
      }
      ResponseBody body = response.body();
      String jsonString = body.string();

      cache.sourceType = "source";
      cache.loadTimestamp = System.currentTimeMillis();
      cache.fromMemoryCache = false;
      cache.contentLength = jsonString.length();
      // The view is fed before the disk write, so a failed write does not block display; the outer
      // catch only logs it.
      LottieLocalLoader.loadAsync(view, jsonString);
      LottieLocalLoader.contentCache.put(url, new SoftReference<>(jsonString));
      // DiskLruCache.edit returns null while another edit of the key is open, and the disk write
      // is then skipped.
      com.jakewharton.disklrucache.DiskLruCache.Editor edit = LottieLocalLoader.diskCache.edit(key);
      if (edit != null) {
        // If writing or committing throws, the finally aborts the edit so the entry is not left
        // open.
        boolean committed = false;
        try {
          OutputStream os = edit.newOutputStream(0);
          try {
            os.write(jsonString.getBytes());
          } finally {
            os.close();
          }
          edit.commit();
          committed = true;
        } finally {
          if (!committed) {
            edit.abort();
          }
        }
      }
    } catch (Throwable e) {
      BizLogger.logException(e, "get remote lottie json fail");
    }
    return null;
  }
}
