/*
 * Exposes an image upload to React Native JavaScript. upload parses a JSON parameter string,
 * starts a PicUploader for the given biz and image paths, and answers through the promise with the
 * serialized publish result. While the upload runs, its callbacks fill one shared map with
 * per-image and total byte counts and emit it as a throttled progress event. They also emit a
 * whole-batch percentage under a second event name. getConstants hands an error code table to
 * JavaScript.
 */
package com.dalveren.sz.picuploadsdk.rn;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.b_2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.picuploadsdk.PicUploader;
import com.dalveren.sz.picuploadsdk.upload.ImagePublishResult;
import com.dalveren.sz.picuploadsdk.upload.PublishResultJson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MMCUploadSDKModuleV2 extends ReactContextBaseJavaModule {

    /**
     * TAG doubles as the module name returned by getName, so changing it changes the name under
     * which JavaScript reaches this module.
     */
    private static final String TAG = "MMCUploadSDKModule";
    /**
     * Minimum gap in milliseconds between two sent progress events that share one throttler,
     * compared against differences of System.currentTimeMillis.
     */
    private static final int TIME_THROTTLER_LIMIT = 32;
    /**
     * These keys are also the field names of the progress event payload, and all six must be in
     * the map before an event is sent.
     */
    private static final String KEY_UPLOAD_ID = "uploadId";
    private static final String KEY_UPLOADED_BYTES = "uploadedBytes";
    private static final String KEY_TOTAL_SIZE_IN_BYTES = "totalSizeInBytes";
    private static final String KEY_CURRENT_IMAGE_PATH = "currentImagePath";
    private static final String KEY_CURRENT_IMAGE_UPLOADED_BYTES = "currentImageUploadedBytes";
    private static final String KEY_CURRENT_IMAGE_SIZE_IN_BYTES = "currentImageSizeInBytes";

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    public MMCUploadSDKModuleV2(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Built anew on each call; each name and number becomes a constant on the JavaScript
        // module, so changing a number changes the value scripts read.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("ERR_UGC_INVALID_SIGNATURE", 1012);
        constants.put("ERR_UGC_INVALID_VIDOPATH", 1013);
        constants.put("ERR_DUPLICATE_IMAGE_PATH", 1018);

        constants.put("ERR_UPLOAD_IMAGE_FAILED", 4001);
        constants.put("ERR_IMAGE_NOT_EXITS", 4002);
        constants.put("ERR_IMAGE_USER_CANCEL", 4003);
        constants.put("ERR_GET_PROLOAD_ID", 4004);
        return constants;
    }

    /**
     * 是否所有的参数均存在
     * */
    private boolean checkSZUploadSDKImageProgressV2Params(Map<String, Object> map) {
        if (map == null) {
            return false;
        }
        if (map.containsKey(KEY_UPLOAD_ID) == false) {
            return false;
        }
        if (map.containsKey(KEY_UPLOADED_BYTES) == false) {
            return false;
        }
        if (map.containsKey(KEY_TOTAL_SIZE_IN_BYTES) == false) {
            return false;
        }
        if (map.containsKey(KEY_CURRENT_IMAGE_PATH) == false) {
            return false;
        }
        if (map.containsKey(KEY_CURRENT_IMAGE_UPLOADED_BYTES) == false) {
            return false;
        }
        if (map.containsKey(KEY_CURRENT_IMAGE_SIZE_IN_BYTES) == false) {
            return false;
        }
        return true;
    }

    /**
     * 发送给外部的事件
     * */
    private void emitSZUploadSDKImageProgressV2Event(Map<String, Object> map, AtomicLong timeThrottler, boolean callOnUIThread) {
        // The map is filled by two different callbacks, so until both onSingleProgress and
        // onTotalProgress have run at least once this check fails and the event is dropped with a
        // log line.
        if (checkSZUploadSDKImageProgressV2Params(map) == false) {
            XlogLogger.logWithTag(TAG, "checkSZUploadSDKImageProgressV2Params, but check failed.");
            return;
        }
        ReactContext reactContext = getReactApplicationContext();
        if (reactContext == null) {
            XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event, but context null.");
            return;
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (eventEmitter == null) {
            XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event, but emitter null.");
            return;
        }

        // An event is dropped if fewer than TIME_THROTTLER_LIMIT ms passed since the last sent
        // one, unless the flag is true. The timestamp is stored only when the event goes out.
        // Example: last send at 1000, a call at 1020 is filtered, and a call at 1040 is sent and
        // stores 1040.
        if (timeThrottler != null) {
            long now = System.currentTimeMillis();
            if (now - timeThrottler.get() < TIME_THROTTLER_LIMIT && callOnUIThread == false) {
                XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event, but filtered.");
                return;
            }
            timeThrottler.set(now);
        }

        XlogLogger.logWithTag(TAG, "emitSZUploadSDKImageProgressV2Event success.");
        // The payload holds the latest value of every key, so a per-image event also carries the
        // last reported totals, and a total event carries the last reported image.
        eventEmitter.emit("SZUploadSDKImageProgressV2", Arguments.makeNativeMap(map));
    }

    @ReactMethod
    public void upload(String strParam, Promise promise) {
        // These defaults are used for fields missing from the parameters. After an exception,
        // the promise is resolved with code 2007, as without paths, and nothing is published.
        int biz = -1;
        String uploadId = "";
        String[] imagePaths = null;
        try {
            XlogLogger.logWithTag(TAG, "upload");
            // A string that is not a JSON object throws here and ends in the catch below. Each
            // imgsPath entry is read with optString.
            JSONObject json = new JSONObject(strParam);
            biz = json.optInt("biz", -1);
            uploadId = json.optString("uploadId", "");
            JSONArray imgsPath = json.optJSONArray("imgsPath");
            json.optString("userToken", "");

            if (imgsPath != null && imgsPath.length() > 0) {
                imagePaths = new String[imgsPath.length()];
                for (int i = 0; i < imgsPath.length(); i++) {
                    imagePaths[i] = imgsPath.optString(i);
                }
            }
            // With a promise present, an absent imgsPath and an empty one both end here, resolving
            // without starting any upload.
            if (imagePaths == null || imagePaths.length < 1) {
                if (promise != null) {
                    JSONObject result = new JSONObject();
                    result.put("code", 2007);
                    promise.resolve(result.toString());
                    return;
                }
            }
        } catch (Exception e) {
            // The exception is logged, the promise is resolved with code 2007 and nothing is
            // published.
            XlogLogger.logMessage(TAG, "upload, e:\n" + Log.getStackTraceString(e));
            if (promise != null) {
                promise.resolve("{\"code\":2007}");
            }
            return;
        }

        // The uploader is built per call from the application context and biz, and its results
        // come back through the callback passed to upload below.
        PicUploader publisher = new PicUploader(getReactApplicationContext(), biz);

        // infoMap and the throttler are made per call and captured by the callbacks, so separate
        // upload calls keep separate progress state. uploadId goes in first because no callback
        // sets it.
        final Map<String, Object> infoMap = new HashMap<>();
        // Starting the throttler at the current time filters progress in the first 32 ms of the
        // upload unless that progress reports completion.
        final AtomicLong progressTimeThrottler = new AtomicLong(System.currentTimeMillis());
        infoMap.put(KEY_UPLOAD_ID, uploadId);
        publisher.upload(biz, imagePaths, new PicUploader.UploadCallback() {
            @Override
            public void onBatchStart() {
            }

            @Override
            public void onSingleProgress(long uploadedBytes, long totalSizeInBytes, @NonNull String currentImagePath) {
                b_2.x("upload, onPublishProgress, currentImagePath: " + currentImagePath
                    + ", currentImageUploadedBytes: " + uploadedBytes
                    + ", currentImageSizeInBytes: " + totalSizeInBytes);
                try {
                    infoMap.put(KEY_CURRENT_IMAGE_PATH, currentImagePath);
                    infoMap.put(KEY_CURRENT_IMAGE_UPLOADED_BYTES, (int) uploadedBytes);
                    infoMap.put(KEY_CURRENT_IMAGE_SIZE_IN_BYTES, (int) totalSizeInBytes);
                    // The third argument is true when this image's uploaded bytes equal its size,
                    // so its last progress is never held back by the time filter.
                    emitSZUploadSDKImageProgressV2Event(infoMap, progressTimeThrottler, uploadedBytes == totalSizeInBytes);
                } catch (Throwable throwable) {
                    XlogLogger.logMessage(TAG, "onPublishProgress, throwable:\n" + Log.getStackTraceString(throwable));
                }
            }

            @Override
            public void onTotalProgress(long uploadedBytes, long totalSizeInBytes) {
                b_2.x("upload, onPublishProgress, uploadedBytes: " + uploadedBytes + ", totalSizeInBytes: " + totalSizeInBytes);
                try {
                    infoMap.put(KEY_UPLOADED_BYTES, (int) uploadedBytes);
                    infoMap.put(KEY_TOTAL_SIZE_IN_BYTES, (int) totalSizeInBytes);
                    // Here the flag is true when the batch total is reached, e.g. 500 of 500
                    // bytes, so the final total event passes the time filter.
                    emitSZUploadSDKImageProgressV2Event(infoMap, progressTimeThrottler, uploadedBytes == totalSizeInBytes);
                } catch (Throwable throwable) {
                    XlogLogger.logMessage(TAG, "onPublishProgress, throwable:\n" + Log.getStackTraceString(throwable));
                }
            }

            @Override
            public void onBatchProgress(int i, int i2, long uploadedBytes, long totalSizeInBytes) {
                // The guard avoids dividing by i. Example: i=4, i2=1, 50 of 100 bytes gives
                // (1+0.5)/4*100 = 37. An image of zero bytes counts as not yet uploaded.
                if (i > 0) {
                    float current = totalSizeInBytes > 0 ? uploadedBytes * 1.0f / totalSizeInBytes : 0f;
                    int curPercent = (int) ((i2 + current) / i * 100.0f);
                    try {
                        // sendJSEvent sends this percentage without the throttle or the six-key
                        // check used for the byte-count event.
                        sendJSEvent(curPercent);
                    } catch (Throwable throwable) {
                        XlogLogger.logMessage(TAG, "onPublishProgress, throwable:\n" + Log.getStackTraceString(throwable));
                    }
                }
            }

            @Override
            public void onPublishResult(ImagePublishResult result) {
                if (promise != null) {
                    // Both result callbacks resolve the same promise with the JSON from
                    // PublishResultJson. They differ only in their log text.
                    String resultStr = PublishResultJson.toJson(result);
                    b_2.y(TAG, " onPublishFailure resultStr " + resultStr);
                    try {
                        promise.resolve(resultStr);
                    } catch (Throwable throwable) {
                        XlogLogger.logMessage(TAG, "onPublishFailure, throwable:\n" + Log.getStackTraceString(throwable));
                    }
                }
            }

            @Override
            public void onFinalResult(ImagePublishResult result) {
                if (promise != null) {
                    String resultStr = PublishResultJson.toJson(result);
                    b_2.y(TAG, " PublishComplete resultStr " + resultStr);
                    try {
                        promise.resolve(resultStr);
                    } catch (Throwable throwable) {
                        XlogLogger.logMessage(TAG, "onImagePublishResult, throwable:\n" + Log.getStackTraceString(throwable));
                    }
                }
            }
        });
    }

  /**
   * Sends a bare integer as the event body rather than a map, under the event name
   * SZUploadSDKImageProgress.
   */
  private void sendJSEvent(int progress) {
    final ReactContext reactContext = getReactApplicationContext();
    if (reactContext != null) {
      reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("SZUploadSDKImageProgress", progress);
    }
  }
}
