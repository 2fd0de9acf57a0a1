/*
 * Drives a liveness check around a native engine and an in-house face detector. Construction
 * completes the JSON config with the SDK version and model paths, builds the video, extra-info and
 * flow handlers, then creates the native instance and loads the detector models. Camera frames are
 * copied, processed on one worker thread and sent to the native side as face detections. While
 * recording is flagged, sampled frames are also queued for video encoding. A wrapping listener
 * updates this state, forwards events to the host listener, and routes results through
 * NewLcFlowHandler.
 */
package com.dalveren.livenesscheckaurora.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.i3;
import androidx.camera.core.b0;

import com.google.android.play.core.splitinstall.internal.r;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;
import com.dalveren.iv.inhousefacedetection.Face;
import com.dalveren.iv.inhousefacedetection.IVInhouseFaceDetection;
import com.dalveren.iv.model.ModelUtils;
import com.dalveren.iv.utils.DataTrackerUploader;
import com.dalveren.iv.utils.DataTrackerUploader.LcModelType;
import com.dalveren.iv.utils.IvConfig;
import com.dalveren.iv.utils.IvLogger;
import com.dalveren.iv.utils.Monitor;
import com.dalveren.iv.utils.UploadCallback;
import com.dalveren.livenesscheckaurora.BuildConfig;
import com.dalveren.livenesscheckaurora.LivenessCheckDispatcher;
import com.dalveren.livenesscheckaurora.LivenessCheckListener;
import com.dalveren.livenesscheckaurora.biz.ExtraInfoHandler;
import com.dalveren.livenesscheckaurora.biz.NewLcFlowHandler;
import com.dalveren.livenesscheckaurora.biz.VideoHandler;
import com.dalveren.livenesscheckaurora.video.AuroraZipTask;
import com.dalveren.livenesscheckaurora.video.KycVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

// Aurora alc processor implement by native API
public class LivenessCheckProcessor {

  /**
   * False when native-aurora failed to load, in which case the constructor stops after storing its
   * arguments and receiveFrames drops every frame.
   */
  public static boolean mLoadStaticLibSuccess;

  static {
    mLoadStaticLibSuccess = true;
    try {
      // Only UnsatisfiedLinkError and Exception are caught here, so any other Error thrown while
      // loading still fails class initialization.
      loadNativeLibrary("native-aurora");
    } catch (UnsatisfiedLinkError | Exception e) {
      mLoadStaticLibSuccess = false;
    }
  }

  /**
   * Tries System.loadLibrary first and falls back to RelinkerLoader only when its useRelinker flag
   * is set; otherwise it rethrows the original failure.
   */
  @SuppressLint("LogNotTimber")
  public static void loadNativeLibrary(String tag) {
    try {
      System.loadLibrary(tag);
    } catch (Throwable t) {
      if (RelinkerLoader.useRelinker) {
        RelinkerLoader.loadLibrary(tag);
      } else {
        throw t;
      }
    }
  }

  private final FrameBank mFrameBank;
  @NonNull
  private final Context mContext;
  private IVInhouseFaceDetection mIVInhouseFaceDetection;
  /**
   * True only when loadModels succeeded; when false, processFrame sends empty detections and
   * stores a 1x1 placeholder bitmap.
   */
  private boolean isIfdModelLoadSuccess;
  private JSONObject jsonConfig = new JSONObject();
  /**
   * Bit mask from the extraType config key; onExtraInfo forwards a type only when all of its bits
   * are set here, and forwards nothing when the mask is zero or negative.
   */
  private int extraType = 0;
  private String sessionId = "";
  /**
   * Starts true, turns false in onGeneratedUUID and true again in onResult; finalize reports a
   * monitor event only while it is false, meaning a session that began but gave no result.
   */
  private boolean endLiveness = true;
  private LivenessCheckListener checkListener;

  /**
   * One worker with a SynchronousQueue and DiscardPolicy: a task offered while the worker is busy
   * has no waiting taker and is silently dropped rather than queued, so frame processing never
   * builds a backlog.
   */
  private final ThreadPoolExecutor executor =
      new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<>(),
          runnable -> createProcessThread(runnable),
          new ThreadPoolExecutor.DiscardPolicy());
  /**
   * Read on the camera thread in receiveFrames; volatile so that a change made on another thread
   * is seen there.
   */
  private volatile boolean startRecordVideo = false;
  /**
   * Handle given to nativeDestroyInstance in finalize.
   */
  private long nativePointer = 0L;
  private final AtomicInteger cameraFrameCount = new AtomicInteger(0);
  private UploadCallback dataTrackerCallback;
  private NewLcFlowHandler newLCFlowHandler;
  private VideoHandler createVideoHandler;
  private ExtraInfoHandler extraInfoHandler;
  /**
   * Sampling interval for video frames, read from the config in preInit with a default of 3.
   */
  private int videoThreadCollectionCount = 3;

  /**
   * Last result from onResult, which onSaveDebugFile turns into a label for the log upload; it
   * starts at 0.
   */
  private int checkResult;

  // Initial color code, also restored when the cached video frames are cleared.
  private volatile int curColor = 4;
  private Double longitude;
  private Double latitude;

  /**
   * A failure while reducing the stack size is only reported to the non-fatal tracker, and the
   * thread is started either way.
   */
  public static void startThread(@NonNull final Thread thread) {
    try {
      if (StackSizeFix.isStackSizeFixNeeded()) {
        StackSizeFix.reduceStackSize(thread);
      }
    } catch (Throwable t) {
      LuBanMgr.getNonFatalTracker().report(t);
    }
    thread.start();
  }

  private static Thread createProcessThread(Runnable runnable) {
    String NODE_NAME = "# ALC Process #";
    return new Thread(runnable, NODE_NAME);
  }

  /**
   * A fresh random session id is made per instance, and a null or empty json keeps the empty
   * default config. The order matters: preInit completes jsonConfig and builds the handlers before
   * the native instance and the detector receive that config. Invalid JSON or any other exception
   * is only logged, leaving later fields at their defaults, so isIfdModelLoadSuccess stays false
   * and the handlers may be null.
   */
  public LivenessCheckProcessor(String json, FrameBank frameBank, @NonNull Context context) {
    mFrameBank = frameBank;
    mContext = context;
    if (!mLoadStaticLibSuccess) {
      return;
    }
    try {
      sessionId = UUID.randomUUID().toString();
      String productLine = "", userId = "";
      if (json != null && !json.isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);
        this.jsonConfig = jsonObject;
        productLine = jsonObject.optString("productLine");
        userId = jsonObject.optString("userId");
        extraType = jsonObject.optInt("extraType");
      }
      preInit(context, sessionId, userId);
      nativeCreateInstance(context, jsonConfig.toString(), sessionId, productLine, userId,
          BuildConfig.ALC_SDK_VERSION);
      //init model
      mIVInhouseFaceDetection = new IVInhouseFaceDetection(context,
          jsonConfig.toString());
      isIfdModelLoadSuccess = mIVInhouseFaceDetection.loadModels(new long[2]);
    } catch (Exception e) {
      IvLogger.log(null, "ALC", "Processor Init Error:" + e);
    }
  }

  /**
   * Without a VideoHandler no task is queued, but curColor is reset either way.
   */
  private void clearVideoPic() {
    if (createVideoHandler != null) {
      KycVideoManager videoRecorder = createVideoHandler.videoRecorder;
      ExecutorProxy.execute(new b0(videoRecorder, 9), videoRecorder.encoderExecutor);
    }
    curColor = 4;
  }

  /**
   * Runs after the config is complete, so VideoHandler sees enableMiniMp4 and NewLcFlowHandler
   * sees the merged model paths; the video manager gets the app cache directory and this session
   * id.
   */
  private void initHandler(Context context, JSONObject jsonObject) {
    createVideoHandler = new VideoHandler(context.getCacheDir().getAbsolutePath(), sessionId, jsonObject);
    extraInfoHandler = new ExtraInfoHandler();
    newLCFlowHandler = new NewLcFlowHandler(context, jsonObject);
  }

  /**
   * Initializes IvConfig before recording usage frequency for the given id under the ALC model
   * type and the SDK version.
   */
  public static void recordModelUsage(@NonNull Context context, String modelId) {
    IvConfig.initialize(context);
    ModelUtils.recordModelFrequency(context, modelId, LcModelType.ALC, BuildConfig.ALC_SDK_VERSION);
  }

  private void monitorData(Context context, JSONObject configJsonObject, String sessionId,
      String userID) {
    // Runs on a new thread through startThread, so the usage recording does not hold up
    // construction.
    startThread(new Thread(() -> recordModelUsage(context, userID)));
  }

  /**
   * Logs free and total external storage and total RAM, each passed through ByteSizeFormatter.
   * When the storage state differs from the string returned by r.a, the raw state string is logged
   * in place of a size.
   */
  private void logMemory() {
    String ssp;
    if (Environment.getExternalStorageState().equals(r.a("FRcNFgwdHA=="))) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSizeLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      // Free bytes equal available blocks times block size. For example, 1,000,000 blocks of 4096
      // bytes give 4,096,000,000, which is divided twice by 1024 to 3906 and formatted as "3,906"
      // plus the suffix.
      ssp = ByteSizeFormatter.format(availableBlocks * blockSize);
    } else {
      ssp = Environment.getExternalStorageState();
    }
    String storageSize;
    if (Environment.getExternalStorageState().equals(r.a("FRcNFgwdHA=="))) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSizeLong();
      long blockCount = stat.getBlockCountLong();
      storageSize = ByteSizeFormatter.format(blockSize * blockCount);
    } else {
      storageSize = Environment.getExternalStorageState();
    }

    ActivityManager activityManager = (ActivityManager) mContext.getSystemService(
        r.a("GRsMEQ4RDAE="));
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);

    String ramSize = ByteSizeFormatter.format(memoryInfo.totalMem);
    IvLogger.log(null, "ALC", "availableExternalMemorySize:" + ssp);
    IvLogger.log(null, "ALC", "totalExternalMemorySize:" + storageSize);
    IvLogger.log(null, "ALC", "ramSize:" + ramSize);
  }

  /**
   * Copies each model or license entry into jsonConfig under a key built from the text before the
   * first underscore. For example, "face_v2.model" becomes faceRemoteModelPath and
   * "face_v2.license" becomes faceRemoteLicensePath. Empty keys, empty values and other endings
   * are skipped. Two entries with the same prefix write the same key, so the survivor depends on
   * HashMap iteration order.
   */
  private void makeModelJson(@Nullable HashMap<String, String> modelMap,
      @Nullable JSONObject jsonConfig) {
    if (modelMap == null || modelMap.isEmpty() || jsonConfig == null) {
      return;
    }
    Set<String> set = modelMap.keySet();
    for (String key : set) {
      if (TextUtils.isEmpty(key) || TextUtils.isEmpty(modelMap.get(key))) {
        continue;
      }
      String[] suffix = key.split("_");
      // A key made only of underscores, such as "_", splits to an empty array, and indexing it
      // would throw.
      if (suffix.length == 0) {
        continue;
      }
      String targetKey = null;
      if (key.endsWith(".model")) {
        targetKey = suffix[0] + "RemoteModelPath";
      } else if (key.endsWith(".license")) {
        targetKey = suffix[0] + "RemoteLicensePath";
      }
      if (TextUtils.isEmpty(targetKey)) {
        continue;
      }
      try {
        jsonConfig.put(targetKey, modelMap.get(key));
      } catch (Exception ignore) {
      }
    }
  }

  @SuppressWarnings("WeakerAccess")
  private void preInit(Context context, String sessionid, String userID) {
    try {
      jsonConfig.put("sdkVersion", BuildConfig.ALC_SDK_VERSION);
    } catch (Exception e) {

    }
    monitorData(context, jsonConfig, sessionid, userID);
    HashMap<String, String> modelMap =
        ModelUtils.fetchFitModels(context, LcModelType.ALC, BuildConfig.ALC_SDK_VERSION,
            jsonConfig);
    makeModelJson(modelMap, jsonConfig);
    videoThreadCollectionCount = jsonConfig.optInt("videoThreadCollectionCount", 3);
    initHandler(context, jsonConfig);
    IvLogger.log(null, "ALC", "Processor Init: " + jsonConfig.toString());
  }

  /**
   * Runs on the single worker thread. With models loaded, it converts the YUV frame, stores the
   * bitmap and the camera timestamp in the frame bank, and passes the detected faces to native.
   * Otherwise it stores a 1x1 bitmap with the current time and an empty face array, so the native
   * side still gets one detection call per processed frame.
   */
  private void processFrame(long timestamp, byte[] frameData, int width, int height, int format) {
    if (isIfdModelLoadSuccess) {
      mFrameBank.setFrameTimeStamp(timestamp);
      Bitmap bitmap = mIVInhouseFaceDetection.convertYuvToBitmap(frameData, width, height, format);
      SparseArray<Face> faceSparseArray = mIVInhouseFaceDetection.detect(bitmap);
      mFrameBank.setFrame(bitmap);
      nativeReceiveDetection(faceSparseArray);
    } else {
      mFrameBank.setFrameTimeStamp(System.currentTimeMillis());
      mFrameBank.setFrame(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
      nativeReceiveDetection(new SparseArray<Face>());
    }
  }

  /**
   * The frame is copied because both the worker task and the video path use it after this method
   * returns. Frames dropped by a busy worker still take part in video sampling, and the video
   * bitmap is converted here on the calling thread.
   */
  public void receiveFrames(byte[] data, int width, int height, int format, long timestamp) {
    if (!mLoadStaticLibSuccess) {
      return;
    }
    byte[] frameData = Arrays.copyOf(data, data.length);
    ThreadPoolProxy.execute(
        () -> processFrame(timestamp, frameData, width, height, format), executor);
    // Only every n-th camera frame is kept for the video.
    if (startRecordVideo && cameraFrameCount.getAndIncrement() % videoThreadCollectionCount == 0) {
      saveVideoPic(mIVInhouseFaceDetection.convertYuvToBitmap(frameData, width, height, format), curColor);
    }
  }

  /**
   * Maps result codes 0 to 17 to the label sent with debug-log uploads; any other code gives an
   * empty string.
   */
  private String descriptionForDataTracker(int result) {
    switch (result) {
      case 0:
        return "success";
      case 1:
        return "spoof";
      case 2:
        return "tooBrightFailed";
      case 3:
        return "timeExpired";
      case 4:
        return "timeExpiredBlur";
      case 5:
        return "timeExpiredBlock";
      case 6:
        return "timeExpiredBright";
      case 7:
        return "timeExpiredDark";
      case 8:
        return "allRetriesFailed";
      case 9:
        return "fraud";
      case 10:
        return "captureImageFailed";
      case 11:
        return "modelInitFailed";
      case 12:
        return "deviceNotSupported";
      case 13:
        return "modelDownloadFailed";
      case 14:
        return "imageSignatureFailed";
      case 15:
        return "timeExpiredEyeInvalid";
      case 16:
        return "timeExpiredInteraction";
      case 17:
        return "invalidParameters";
      default:
        return "";
    }
  }

  /**
   * Skipped when no VideoHandler exists; otherwise it queues a KycFrameTask with the given color,
   * 1, the video manager and the bitmap on the encoder executor.
   */
  private void saveVideoPic(Bitmap bitmap, int curColor) {
    if (createVideoHandler != null) {
      KycVideoManager videoRecorder = createVideoHandler.videoRecorder;
      ExecutorProxy.execute(
          new com.google.android.exoplayer2.drm.KycFrameTask(curColor, 1, videoRecorder, bitmap),
          videoRecorder.encoderExecutor);
    }
  }

  @Override
  @SuppressWarnings("deprecation")
  public void finalize() {
    try {
      executor.shutdown();
      if (!endLiveness) {
        Monitor.MonitorType monitorType = Monitor.MonitorType.ALC;
        Monitor.monitorFlow(monitorType, jsonConfig.optString("productLine"),
            jsonConfig.optString("userId"), BuildConfig.ALC_SDK_VERSION, sessionId, "0",
            Monitor.getMonitorCode(900, monitorType));
      }
      nativeDestroyInstance(nativePointer);
    } catch (Exception e) {
      IvLogger.log(null, "ALC", "finalize:" + e);
    }
  }

  private String generateUUID() {
    return UUID.randomUUID().toString();
  }

  public void release() {
  }

  public void stop() {

  }

  // Called from native code.
  private void zipAuroraDataToFile(boolean isMatchSuccess, boolean imageSignatureFailed, String imagePath) {
    IvLogger.logAsync("ALC", "native call zipAuroraDataToFile");
    // Without a VideoHandler nothing happens. Otherwise the listener and video manager are read
    // into locals, and one task is submitted to the encoder executor: an i3 task on a match, or
    // the same b0 task clearVideoPic uses. The AuroraZipTask is submitted after it, receiving the
    // wrapped listener.
    if (createVideoHandler != null) {
      final LivenessCheckListener checkListener = this.checkListener;
      final KycVideoManager kycVideoManager = createVideoHandler.videoRecorder;
      if (isMatchSuccess) {
        ExecutorProxy.execute(new i3(kycVideoManager, 15), kycVideoManager.encoderExecutor);
      } else {
        ExecutorProxy.execute(new b0(kycVideoManager, 9), kycVideoManager.encoderExecutor);
      }
      ExecutorProxy.execute(
          new AuroraZipTask(kycVideoManager, isMatchSuccess, imageSignatureFailed, checkListener, imagePath),
          kycVideoManager.encoderExecutor);
    }
  }

  private native void nativeReceiveDetection(SparseArray<Face> sparseArray);

  private native void nativeCreateInstance(Context context, String config, String sessionId,
      String productLine, String userId, String sdkVersion);

  private native void nativeDestroyInstance(long nativePointer);

  /**
   * A null delegate is allowed: most callbacks just skip forwarding, while onResult hands the
   * delegate to NewLcFlowHandler as it is.
   */
  private LivenessCheckListener overrideListener(final LivenessCheckListener delegate) {
    return new LivenessCheckListener() {
      @Override
      public final void onColorChange(int color) {
        if (delegate != null) {
          delegate.onColorChange(color);
        }
        // Video frames sampled after this call carry the new color.
        curColor = color;
      }

      @Override
      public final void onStateChanged(int state) {
        ExtraInfoHandler handler = extraInfoHandler;
        // Record each motion check action state once.
        if (state >= 15 && state <= 23 && state != 19) {
          try {
            handler.extraInfo.put("has_motion_check", true);
            if (handler.recordedStates.add(state)) {
              handler.actionList.put(state);
            }
          } catch (Exception ignore) {
          }
        }
        if (delegate != null) {
          delegate.onStateChanged(state);
        }
      }

      @Override
      public final void onExtraInfo(int type, @NonNull String info) {
        if (delegate == null || extraType <= 0) {
          return;
        }
        // With extraType 5, types 1 and 4 pass and type 2 is dropped; type 3 would need both bits
        // 1 and 2, so it is dropped as well.
        if ((extraType & type) == type) {
          delegate.onExtraInfo(type, info);
        }
      }

      @Override
      public final void onSaveDebugFile(@NonNull File file, @NonNull String modelName) {
        if (delegate != null) {
          delegate.onSaveDebugFile(file, modelName);
        }
        // Uploads the debug file even without a delegate, labelled with the description of the
        // last stored result.
        DataTrackerUploader.uploadLog(jsonConfig, dataTrackerCallback, sessionId,
            descriptionForDataTracker(checkResult), LcModelType.ALC, modelName, file);
      }

      @Override
      public final void onResult(int result, @NonNull String imagePath) {
        // The action list is attached and the whole extraInfo object is sent as type 2 through the
        // extraType filter before the flow handler runs. Only afterwards is endLiveness set true
        // and the result stored for debug-log labels.
        ExtraInfoHandler handler = extraInfoHandler;
        try {
          handler.extraInfo.put("motion_check_action", handler.actionList);
        } catch (Exception ignore) {
        }
        onExtraInfo(2, handler.extraInfo.toString());
        newLCFlowHandler.handleResult(result, imagePath, delegate, createVideoHandler);
        endLiveness = true;
        checkResult = result;
      }

      @Override
      public final void onResult(int requestCode, int result, String description,
          String imagePath) {
        LivenessCheckDispatcher.dispatchResultDetail(this, requestCode, result, description, imagePath);
      }

      @Override
      public final void onSaveCaptureImage(@NonNull File file) {
        if (delegate != null) {
          delegate.onSaveCaptureImage(file);
        }
        newLCFlowHandler.signImages.add(file);
      }

      @Override
      public final void onGeneratedUUID(@NonNull String UUID) {
        // Marks the session as started for finalize's check, then, after forwarding, sends extra
        // info through the extraType filter.
        endLiveness = false;
        if (delegate != null) {
          delegate.onGeneratedUUID(UUID);
        }
        ArrayList<String> enabledKeys = new ArrayList<>();
        // Only keys set to true in the config are listed; ArrayList.toString gives a form such as
        // "[enableAlcV11, enableAlcV12]", and type 1 is skipped when none are enabled.
        for (String key : extraInfoHandler.extraInfoKeys) {
          if (jsonConfig.optBoolean(key)) {
            enabledKeys.add(key);
          }
        }
        if (!enabledKeys.isEmpty()) {
          onExtraInfo(1, enabledKeys.toString());
        }
        try {
          JSONObject versionInfo = new JSONObject();
          versionInfo.put("alcSdkVersion", BuildConfig.ALC_SDK_VERSION);
          onExtraInfo(4, versionInfo.toString());
        } catch (Exception ignore) {
        }
      }

      @Override
      public final void onNativeLog(@NonNull String log) {
        if (delegate != null) {
          delegate.onNativeLog(log);
        }
        // Every native log line is also written to IvLogger under a tag string from r.a, whether
        // or not a delegate exists.
        IvLogger.log(null, r.a("OTQ7"), log);
      }
    };
  }

  public void setCheckListener(LivenessCheckListener checkListener) {
    // Stores the wrapper rather than the given listener, and passing null still installs a
    // wrapper; zipAuroraDataToFile hands this wrapper to AuroraZipTask.
    this.checkListener = overrideListener(checkListener);
  }

  public void setDataTrackerCallback(UploadCallback dataTrackerCallback) {
    // Used by the debug-log upload in onSaveDebugFile.
    this.dataTrackerCallback = dataTrackerCallback;
  }

}
