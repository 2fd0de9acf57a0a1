/*
 * React Native module registered as GAMediaController that adds image compression on top of the
 * first bridge SDK's media controller. compressLocalImageToFileSize moves the JSON request to a
 * worker thread. There it is parsed, given defaults and passed to ImageCompressor.compressImage,
 * and the outcome goes to a PromiseResolver2 as a success or error DataResponse. The other bridge
 * methods forward unchanged to the base class.
 */
package com.dalveren.app.react.modules.ui.mediacontroller;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerHelper;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeParams;
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "GAMediaController")
public final class MediaControllerModule
    extends com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerModule {

  public MediaControllerModule(@NotNull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @NotNull
  @Override
  public MediaControllerHelper initHelper(ReactHostActivity host) {
    // Supplies this package's helper in place of the base one, and the host argument is not used.
    return new MediaControllerModuleHelper();
  }

  @ReactMethod
  @Override
  public void compressLocalImageToFileSize(
      @NotNull String params, @NotNull Promise promise) {
    final PromiseResolver2<DataResponse<CompressLocalImageToFileSizeResponse>> callback =
        new PromiseResolver2<>(promise);
    // Compression decodes and re-encodes the image several times, so it runs off the calling
    // thread, and the promise is settled later from the worker.
    ThreadPoolRunner.runOnWorker(() -> compressLocalImage(params, callback));
  }

  /**
   * Does the same work synchronously on the caller's thread for code that already holds a
   * resolver.
   */
  public static void runCompressLocalImage(
      String params, PromiseResolver2<DataResponse<CompressLocalImageToFileSizeResponse>> callback) {
    compressLocalImage(params, callback);
  }

  private static void compressLocalImage(
      String params, PromiseResolver2<DataResponse<CompressLocalImageToFileSizeResponse>> callback) {
    try {
      CompressLocalImageToFileSizeParams param =
          BridgeJsonUtils.fromJson(params, CompressLocalImageToFileSizeParams.class);
      // A body that does not parse or has no URI becomes an error response through the catch below
      // and never reaches the compressor.
      if (param == null || param.getUri() == null) {
        throw new IllegalArgumentException("Uri must be non-null");
      }

      Integer minQuality = param.getMinQuality();
      // A missing minimum quality defaults to 1, so the search may go down to the lowest JPEG
      // quality.
      int _minQuality = minQuality == null ? 1 : minQuality;

      CompressLocalImageToFileSizeResponse resp =
          ImageCompressor.compressImage(
              param.getUri(),
              _minQuality,
              param.getMaxFileSize(),
              ShopeeApplication.getInstance().getCacheDir());

      callback.resolve(DataResponse.success(resp));
    } catch (Throwable e) {
      // Catching Throwable turns every failure, including decode and IO errors, into a resolved
      // error response, with a fixed fallback text when the exception has no message.
      String msg = e.getLocalizedMessage();
      callback.resolve(DataResponse.error(msg != null ? msg : "Unknown error!"));
    }
  }

  @ReactMethod
  @Override
  public void cropImage(int reactTag, @NotNull String params, @NotNull Promise promise) {
    // Re-declared with @ReactMethod so the method is exposed from this module, while the work
    // stays in the base class.
    super.cropImage(reactTag, params, promise);
  }

  @ReactMethod
  @Override
  public void editImage(int reactTag, @NotNull String params, @NotNull Promise promise) {
    super.editImage(reactTag, params, promise);
  }

  @ReactMethod
  @Override
  public void getImage(int reactTag, @NotNull String params, @NotNull Promise promise) {
    super.getImage(reactTag, params, promise);
  }

  @ReactMethod
  @Override
  public void getRecentImage(int reactTag, @NotNull String params, @NotNull Promise promise) {
    super.getRecentImage(reactTag, params, promise);
  }

  @ReactMethod
  @Override
  public void getVideo(int reactTag, @NotNull String params, @NotNull Promise promise) {
    super.getVideo(reactTag, params, promise);
  }
}
