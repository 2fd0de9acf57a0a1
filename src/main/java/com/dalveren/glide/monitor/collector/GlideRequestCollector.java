package com.dalveren.glide.monitor.collector;

import com.bumptech.glide.request.ErrorRequestCoordinator;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.ThumbnailRequestCoordinator;
import com.bumptech.glide.request.target.Target;
import com.dalveren.luban.base.reflect.ReflectUtils;

import org.jetbrains.annotations.NotNull;

public final class GlideRequestCollector extends ImageMetricsCollector {
  @NotNull public static final GlideRequestCollector INSTANCE = new GlideRequestCollector();

  // Reads the wrapped request out of a coordinator; other requests are returned unchanged.
  public static Request unwrapRequest(Request request) throws Exception {
    // Only one level is unwrapped, so a coordinator nested in another coordinator comes back still
    // wrapped.
    if (request instanceof ErrorRequestCoordinator) {
      // Fields are found by name string, so renaming them is not caught at compile time.
      request = (Request) ReflectUtils.getField(ErrorRequestCoordinator.class, request, "primary");
    } else if (request instanceof ThumbnailRequestCoordinator) {
      request = (Request) ReflectUtils.getField(ThumbnailRequestCoordinator.class, request, "full");
    }
    return request;
  }

  /** A finished load (ready or failed): the image collector completes the URL's record. */
  public void onImageReady(String key, Target<Object> target) {
    ImageCollector.onImageReady(key, target);
  }
}
