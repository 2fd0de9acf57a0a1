/*
 * Entry hook for a Glide load. When Logger2 reporting is on, a String model is stored on the
 * request options under GLIDE_URL and announced as a request start. The decode hooks later read
 * the url back from that GLIDE_URL option.
 */
package com.dalveren.luban.module.image.business.glide;

import android.net.Uri;

import androidx.annotation.Keep;

import com.bumptech.glide.request.BaseRequestOptions;
import com.dalveren.luban.api.image.ImageModuleApi;
import com.dalveren.luban.base.logger.LLog;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Keep
public class GlideRequestBuilder {

  private static final String TAG = "GlideRequestBuilder";


  private static final Set<String> SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<>(
              Arrays.asList(
                  "http",
                  "https")));

  @Keep
  public static void loadGenericStart(final Object model, final BaseRequestOptions<?> requestOptions) {
    LLog.INSTANCE
        .verbose(TAG, "loadGenericStart, model:" + model + ", requestOptions: " + requestOptions);
    // Nothing is tagged or tracked unless the image task turned Logger2 on with a sample rate above zero.
    if (!com.dalveren.sz.picuploadsdk.Logger2.toggleOn || !(com.dalveren.sz.picuploadsdk.Logger2.sampleRate > 0)) {
      LLog.INSTANCE.verbose(TAG, "can not report, skip!");
      return;
    }
    if (model == null || requestOptions == null) {
      LLog.INSTANCE.warn(TAG, "loadGenericStart, model or requestOptions is null, skip");
      return;
    }
    // URL and Uri models pass this check but are neither tagged nor reported; any other model type
    // returns at once.
    if (model instanceof String || model instanceof URL || model instanceof Uri) {
    } else {
      return;
    }
    if (model instanceof String) {
      final String url = (String) model;
      // The url is set on the options before requestStart, so the options carry it into the hooks
      // that read GLIDE_URL. A null model was already rejected above.
      requestOptions.set(ImageModuleApi.GLIDE_URL, url);
    }
    if (model instanceof String) {
      GlideApmImageEventListener.INSTANCE.requestStart((String) model);
    }
  }

}
