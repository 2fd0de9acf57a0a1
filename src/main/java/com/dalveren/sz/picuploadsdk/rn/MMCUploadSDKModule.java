/*
 * Exposes an upload method to React Native JavaScript: it parses a JSON request, runs PicUploader
 * over the listed image paths and resolves the JS promise with a JSON result string. While the
 * upload runs, callbacks send two kinds of device events: a whole-batch percentage, and a map of
 * byte counts. One HashMap per call is shared by all the callbacks, so each detailed event carries
 * the latest totals and the latest current-image fields together. A shared last-emit timestamp
 * throttles those detailed events. getConstants publishes the numeric error codes under fixed
 * names.
 */
package com.dalveren.sz.picuploadsdk.rn;

import app.text.MessageFormatter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.b_2;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.picuploadsdk.PicUploader;
import com.dalveren.sz.picuploadsdk.upload.ImagePublishResult;
import com.dalveren.sz.picuploadsdk.upload.PublishResultJson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MMCUploadSDKModule extends ReactContextBaseJavaModule {

  /**
   * getName also returns this value, so JavaScript reaches the module under this same name.
   */
  private static final String TAG = "MMCUploadSDKModule";

  /**
   * In milliseconds: a detailed progress event that comes sooner than this after the last one is
   * dropped unless it is forced.
   */
  private static final int TIME_THROTTLER_LIMIT = 32;

  /**
   * A detailed event must contain all six keys. upload sets the id at the start, and the two
   * byte-count callbacks set the rest.
   */
  private static final String KEY_UPLOAD_ID = "uploadId";
  private static final String KEY_UPLOADED_BYTES = "uploadedBytes";
  private static final String KEY_TOTAL_SIZE_IN_BYTES = "totalSizeInBytes";
  private static final String KEY_CURRENT_IMAGE_PATH = "currentImagePath";
  private static final String KEY_CURRENT_IMAGE_UPLOADED_BYTES = "currentImageUploadedBytes";
  private static final String KEY_CURRENT_IMAGE_SIZE_IN_BYTES = "currentImageSizeInBytes";

  /**
   * Checks only that each key is present, not its value. An event sent before both onTotalProgress
   * and onSingleProgress have run at least once fails here and is dropped.
   */
  private boolean checkSZUploadSDKImageProgressV2Params(Map<String, Object> params) {
    if (params == null) {
      return false;
    }

    if (!params.containsKey(KEY_UPLOAD_ID)) {
      return false;
    }

    if (!params.containsKey(KEY_UPLOADED_BYTES)) {
      return false;
    }

    if (!params.containsKey(KEY_TOTAL_SIZE_IN_BYTES)) {
      return false;
    }

    if (!params.containsKey(KEY_CURRENT_IMAGE_PATH)) {
      return false;
    }

    if (!params.containsKey(KEY_CURRENT_IMAGE_UPLOADED_BYTES)) {
      return false;
    }

    if (!params.containsKey(KEY_CURRENT_IMAGE_SIZE_IN_BYTES)) {
      return false;
    }

    return true;
  }

  private void emitSZUploadSDKImageProgressV2Event(
      Map<String, Object> params, AtomicLong lastEmitMillis, boolean isForceEmit) {
    // The checks run in order: keys, context, emitter, then throttle. So an event dropped by an
    // earlier check doesn't move the timestamp.
    if (!checkSZUploadSDKImageProgressV2Params(params)) {
      XlogLogger.logWithTag(TAG, "checkSZUploadSDKImageProgressV2Params, but check failed.");
      return;
    }
    ReactContext rc = getReactApplicationContext();
    if (rc == null) {
      XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event, but context null.");
      return;
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    if (emitter == null) {
      XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event, but emitter null.");
      return;
    }

    // If the last emit was at 1000 ms, an event at 1020 ms (gap 20, under 32) is dropped unless
    // forced. An event at 1040 ms is sent and becomes the new reference. A null holder turns
    // throttling off.
    if (lastEmitMillis != null) {
      long currentMillis = System.currentTimeMillis();
      if (currentMillis - lastEmitMillis.get() < TIME_THROTTLER_LIMIT && !isForceEmit) {
        XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event, but filtered.");
        return;
      }
      // Forced events also reset the timestamp, so the next unforced event is measured from them.
      lastEmitMillis.set(currentMillis);
    }

    XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event success.");
    // This event name differs from the one sendJSEvent uses, so JS listeners choose between the
    // byte-count form and the percentage form.
    emitter.emit("SZUploadSDKImageProgressV2", Arguments.makeNativeMap(params));
  }

  /**
   * Sends a bare integer percentage with no throttle. onBatchProgress wraps the call in a
   * catch-all, so a failure here doesn't escape the upload callback.
   */
  private void sendJSEvent(int progress) {
    ReactContext rc = getReactApplicationContext();
    if (rc == null) {
      return;
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    emitter.emit("SZUploadSDKImageProgress", progress);
  }

  public MMCUploadSDKModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @NonNull
  @Override
  public String getName() {
    return TAG;
  }

  @Override
  public Map<String, Object> getConstants() {
    // A new map is built on each call, and JS sees these names with the numeric values listed.
    final Map<String, Object> constants = new HashMap<>();

    constants.put("ERR_UGC_INVALID_SIGNATURE", 1012);
    constants.put("ERR_UGC_INVALID_VIDOPATH", 1013);
    constants.put("ERR_DUPLICATE_IMAGE_PATH", 1018);
    constants.put("ERR_UPLOAD_IMAGE_FAILED", 4001);
    // 表示文件路径不存在
    constants.put("ERR_IMAGE_NOT_EXITS", 4002);
    constants.put("ERR_IMAGE_USER_CANCEL", 4003);
    constants.put("ERR_GET_PROLOAD_ID", 4004);
    return constants;
  }

  @ReactMethod
  public void upload(String uploadInstance, final Promise promise) {
    // Defaults used for fields missing from the input. After an exception the promise is resolved
    // with code 2007, as without paths, and nothing is uploaded.
    int biz = -1;
    String uploadKey = "";
    String[] imagePathArray = null;
    try {
      XlogLogger.logWithTag(TAG, "upload");
      // Malformed JSON throws here and goes to the catch block, which resolves code 2007.
      JSONObject json = new JSONObject(uploadInstance);
      // optInt and optString fall back to their defaults for missing or mistyped keys, so a
      // request with only imgsPath uploads under biz -1 with an empty uploadId.
      biz = json.optInt("biz", -1);

      uploadKey = json.optString("uploadId", "");
      JSONArray paths = json.optJSONArray("imgsPath");
      json.optString("userToken", "");

      if (paths != null && paths.length() > 0) {
        imagePathArray = new String[paths.length()];
        // Each element is converted with optString, so the array has one string per JSON element,
        // in the same order.
        for (int i = 0; i < paths.length(); i++) {
          imagePathArray[i] = paths.optString(i);
        }
      }

      // 没有图片路径时，只有存在promise才直接返回错误码
      if (imagePathArray == null || imagePathArray.length < 1) {
        if (promise != null) {
          JSONObject errorJSON = new JSONObject();
          errorJSON.put("code", 2007);
          promise.resolve(errorJSON.toString());
          return;
        }
      }
    } catch (Exception e) {
      // Parse failures are logged and end the call without an upload.
      XlogLogger.logMessage(
          TAG, new StringBuilder().append("upload, e:\n").append(Log.getStackTraceString(e)).toString());
      if (promise != null) {
        promise.resolve("{\"code\":2007}");
      }
      return;
    }

    // A new PicUploader is built on every call with the parsed biz, and upload gets the same biz
    // again as an argument.
    PicUploader uploader = new PicUploader(getReactApplicationContext(), biz);
    // All the callbacks of this call write to this one map, and every detailed event reads it;
    // uploadId is set once here and doesn't change.
    final Map<String, Object> params = new HashMap<>();
    params.put("uploadId", uploadKey);

    // The timestamp starts at now, so unforced detailed events in the first 32 ms are dropped.
    final AtomicLong lastEmitMillis = new AtomicLong(System.currentTimeMillis());
    uploader.upload(
        biz,
        imagePathArray,
        new PicUploader.UploadCallback() {
          @Override
          public void onBatchStart() {}

          @Override
          public void onBatchProgress(
              int totalImageCount,
              int currentImageSendSuccessCount,
              long currentImageUploadedBytes,
              long currentImageSizeInBytes) {
            if (totalImageCount > 0) {
              // Example: 4 images, 1 sent, current image at 300 of 600 bytes gives (1 + 0.5) / 4 =
              // 0.375, which is sent as 37. A current size of 0 counts as no progress on that
              // image instead of dividing by zero.
              float currentImageProgress =
                  currentImageSizeInBytes > 0
                      ? 1.0F * currentImageUploadedBytes / currentImageSizeInBytes
                      : 0F;
              float totalProgress =
                  (currentImageSendSuccessCount + currentImageProgress) / totalImageCount;
              // The cast truncates, so 99.9 percent is sent as 99.
              int progress = (int) (totalProgress * 100.0F);
              try {
                sendJSEvent(progress);
              } catch (Throwable e) {
                XlogLogger.logMessage(
                    TAG,
                    new StringBuilder()
                        .append("onPublishProgress, throwable:\n")
                        .append(Log.getStackTraceString(e))
                        .toString());
              }
            }
          }

          @Override
          public void onTotalProgress(long uploadedBytes, long totalSizeInBytes) {
            b_2.x(
                "upload"
                    + ", onPublishProgress, uploadedBytes: "
                    + uploadedBytes
                    + ", totalSizeInBytes: "
                    + totalSizeInBytes);
            try {
              // The cast keeps only the low 32 bits, so counts above Integer.MAX_VALUE reach JS
              // wrapped, possibly as negative numbers.
              params.put("uploadedBytes", (int) uploadedBytes);
              params.put("totalSizeInBytes", (int) totalSizeInBytes);
              // Shared throttle state is passed, and completion of the whole upload forces the emit.
              emitSZUploadSDKImageProgressV2Event(
                  params, lastEmitMillis, uploadedBytes == totalSizeInBytes);
            } catch (Throwable e) {
              XlogLogger.logMessage(
                  TAG,
                  new StringBuilder()
                      .append("onPublishProgress, throwable:\n")
                      .append(Log.getStackTraceString(e))
                      .toString());
            }
          }

          @Override
          public void onSingleProgress(
              long currentImageUploadedBytes,
              long currentImageSizeInBytes,
              @NonNull String currentImagePath) {
            b_2.x(
                "upload"
                    + ", onPublishProgress, currentImagePath: "
                    + currentImagePath
                    + ", currentImageUploadedBytes: "
                    + currentImageUploadedBytes
                    + ", currentImageSizeInBytes: "
                    + currentImageSizeInBytes);
            try {
              // These keys hold only the latest image and are overwritten by the next image's
              // callback, while the totals keep the values from the last onTotalProgress.
              params.put("currentImagePath", currentImagePath);
              params.put("currentImageUploadedBytes", (int) currentImageUploadedBytes);
              params.put("currentImageSizeInBytes", (int) currentImageSizeInBytes);
              // Forcing the emit when the current image is complete, for example 600 of 600 bytes,
              // keeps its final state from being dropped by the throttle.
              emitSZUploadSDKImageProgressV2Event(
                  params, lastEmitMillis, currentImageUploadedBytes == currentImageSizeInBytes);
            } catch (Throwable e) {
              XlogLogger.logMessage(
                  TAG,
                  new StringBuilder()
                      .append("onPublishProgress, throwable:\n")
                      .append(Log.getStackTraceString(e))
                      .toString());
            }
          }

          @Override
          public void onFinalResult(ImagePublishResult result) {
            // Both result callbacks resolve the same promise, and a JS promise settles only once,
            // so whichever callback fires first sets the value JS receives. Without a promise the
            // result is ignored.
            if (promise != null) {
              String resultStr = PublishResultJson.toJson(result);
              b_2.y(TAG, MessageFormatter.e(" PublishComplete resultStr ", resultStr));
              // The try covers only resolve, so a failure while building resultStr still leaves
              // this callback.
              try {
                promise.resolve(resultStr);
              } catch (Throwable e) {
                XlogLogger.logMessage(
                    TAG,
                    new StringBuilder()
                        .append("onImagePublishResult, throwable:\n")
                        .append(Log.getStackTraceString(e))
                        .toString());
              }
            }
          }

          @Override
          public void onPublishResult(ImagePublishResult result) {
            // Like onFinalResult, this resolves and never rejects, so JS has to tell outcomes
            // apart by the content of the JSON string.
            if (promise != null) {
              String resultStr = PublishResultJson.toJson(result);
              b_2.y(TAG, MessageFormatter.e(" onPublishFailure resultStr ", resultStr));
              try {
                promise.resolve(resultStr);
              } catch (Throwable e) {
                XlogLogger.logMessage(
                    TAG,
                    new StringBuilder()
                        .append("onPublishFailure, throwable:\n")
                        .append(Log.getStackTraceString(e))
                        .toString());
              }
            }
          }
        });
  }
}
