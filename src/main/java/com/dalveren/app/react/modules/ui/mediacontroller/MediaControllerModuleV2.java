/*
 * React Native module registered as GAMediaController for the sdkv2 bridge, adding image
 * compression on top of that SDK's media controller. compressLocalImageToFileSize moves the JSON
 * request to a worker thread. There JsonUtil2 parses it, a default minimum quality is applied, and
 * ImageCompressor.compressImageV2 does the work. The result or error is resolved through a
 * PromiseCallback as a DataResponse, and the other bridge methods forward unchanged to the base
 * class.
 */
package com.dalveren.app.react.modules.ui.mediacontroller;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerHelper;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeParams;
import com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse;
import com.dalveren.react.sdkv2.util.JsonUtil2;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "GAMediaController")
public final class MediaControllerModuleV2
    extends com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerModule {

  public MediaControllerModuleV2(@NotNull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @NotNull
  @Override
  public MediaControllerHelper initHelper(ReactHostActivity host) {
    // Supplies this package's sdkv2 helper in place of the base one, and the host argument is not
    // used.
    return new MediaControllerModuleV22();
  }

  @ReactMethod
  @Override
  public void compressLocalImageToFileSize(@NotNull String params, @NotNull Promise promise) {
    final PromiseCallback<DataResponse<CompressLocalImageToFileSizeResponse>> callback =
        new PromiseCallback<>(promise);
    // Compression decodes and re-encodes the image several times, so it runs on a worker thread
    // and the promise is settled from there.
    ThreadPoolRunner.runOnWorker(() -> compressLocalImage(params, callback));
  }

  /**
   * Does the same work synchronously on the caller's thread for code that already holds a
   * callback.
   */
  public static void runCompressLocalImage(
      String params, PromiseCallback<DataResponse<CompressLocalImageToFileSizeResponse>> callback) {
    compressLocalImage(params, callback);
  }

  private static void compressLocalImage(
      String params, PromiseCallback<DataResponse<CompressLocalImageToFileSizeResponse>> callback) {
    try {
      CompressLocalImageToFileSizeParams param =
          JsonUtil2.fromJson(params, CompressLocalImageToFileSizeParams.class);
      // A body that does not parse or has no URI becomes an error response through the catch below
      // and never reaches the compressor.
      if (param == null || param.getUri() == null) {
        throw new IllegalArgumentException("Uri must be non-null");
      }

      Integer minQuality = param.getMinQuality();
      // A missing minimum quality defaults to 1, so the quality search may go down to the lowest
      // JPEG setting.
      int _minQuality = minQuality == null ? 1 : minQuality;

      CompressLocalImageToFileSizeResponse resp =
          ImageCompressor.compressImageV2(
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
    // Re-declared with @ReactMethod so the method is exposed from this module, while the base
    // class does the work.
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
