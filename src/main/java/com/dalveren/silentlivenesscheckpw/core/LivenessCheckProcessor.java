package com.dalveren.silentlivenesscheckpw.core;

import com.dalveren.livenesscheckaurora.core.FrameBank;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.internal.r;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;
import com.dalveren.iv.inhousefacedetection.Face;
import com.dalveren.iv.inhousefacedetection.IVInhouseFaceDetection;
import com.dalveren.iv.utils.DataTrackerUploader;
import com.dalveren.iv.utils.IvConfig;
import com.dalveren.iv.utils.IvLogger;
import com.dalveren.iv.utils.Monitor;
import com.dalveren.iv.utils.UploadCallback;
import com.dalveren.silentlivenesscheckpw.LivenessCheckListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one native liveness instance and an in-house face detector. Frames go in through
 * receiveFrames. The listener wrapper tracks whether a flow is still open so finalize can report
 * an unfinished one.
 */
public class LivenessCheckProcessor {
  private final Context mContext;
  private IVInhouseFaceDetection mIVInhouseFaceDetection;
  private long nativePointer = 0;
  private long detectFaceTime = -1;
  private final FrameBank mFrameBank;
  private LivenessCheckListener checkListener;
  private JSONObject jsonConfig = new JSONObject();
  private String sessionId = "";
  private boolean endLiveness = true;
  private File tempFile;
  private String tempFileName;
  private UploadCallback dataTrackerCallback;
  private boolean isIfdModelLoadSuccess;

  /**
   * Cleared when the native library fails to load. The constructor and receiveFrames then return
   * without doing anything.
   */
  public static boolean mLoadStaticLibSuccess = true;

  static {
    try {
      loadLibrary("native-silent-pw");
    } catch (UnsatisfiedLinkError | Exception e) {
      mLoadStaticLibSuccess = false;
    }
  }

  /**
   * modelDir is parsed as a JSON config string, not used as a path. When it is null or empty,
   * every field below stays empty and jsonConfig stays an empty object. Malformed JSON is only
   * logged; no native instance is then created and receiveFrames does nothing.
   */
  public LivenessCheckProcessor(String modelDir, FrameBank frameBank, Context context)
      throws JSONException {
    mFrameBank = frameBank;
    mContext = context;

    if (!mLoadStaticLibSuccess) {
      return;
    }

    try {
      String sessionId = generateUUID();

      String region = "";
      String env = "";
      String productLine = "";
      String userId = "";

      if (modelDir != null && !modelDir.isEmpty()) {
        jsonConfig = new JSONObject(modelDir);

        region = jsonConfig.optString("region");
        // Falls back to monitorEnv when env is absent.
        env = jsonConfig.optString("env", jsonConfig.optString("monitorEnv"));
        productLine = jsonConfig.optString("productLine");
        userId = jsonConfig.optString("userId");
      }

      // Run preInit thread
      preInit(context, sessionId, userId);
      // The version literal also appears in preInit and finalize. Keep all three the same.
      nativeCreateInstance(context, modelDir, sessionId, region, env, productLine, userId, "3.8.0");

      mIVInhouseFaceDetection = new IVInhouseFaceDetection(context, modelDir);
      // The result decides which branch receiveFrames takes.
      isIfdModelLoadSuccess = mIVInhouseFaceDetection.loadModels(new long[2]);
      // Assigned only after every step succeeds. Otherwise the field keeps "".
      this.sessionId = sessionId;

    } catch (JSONException jsonException) {
      IvLogger.log(null, "SLC", "Processor Init Error:" + jsonException);
    }

  }

  /**
   * Loads a native library, falling back to the alternative loader when it is enabled.
   *
   * @param libraryName name of the native library
   */
  @SuppressLint("LogNotTimber")
  public static void loadLibrary(String libraryName) {
    // Falls back only when RelinkerLoader is enabled. Otherwise the original error is rethrown.
    // Errors from the fallback also propagate.
    try {
      System.loadLibrary(libraryName);
    } catch (Throwable e) {
      if (!RelinkerLoader.useRelinker) {
        throw e;
      }
      RelinkerLoader.loadLibrary(libraryName);
    }
  }

  /**
   * Applies the stack size fix when needed and starts the thread.
   *
   * @param thread thread to start
   */
  public static void startThread(Thread thread) {
    // A failure of the stack-size adjustment is reported but never stops the thread from starting.
    try {
      if (StackSizeFix.isStackSizeFixNeeded()) {
        StackSizeFix.reduceStackSize(thread);
      }
    } catch (Throwable e) {
      LuBanMgr.getNonFatalTracker().report(e);
    }
    thread.start();
  }

  /**
   * Swallows the exception without printing its stack trace.
   *
   * @param e exception
   */
  public static void printStackTrace(IOException e) {
  }

  /**
   * Decode a cached bitmap
   *
   * @param dir      cache directory
   * @param fileName name of the cached file
   * @return the bitmap, or null if the file does not exist or cannot be read
   */
  public static Bitmap loadBitmapFromCache(File dir, String fileName) {
    // The stream is always closed in finally. An absent file or a read error yields null.
    File file = new File(dir, fileName);
    if (!file.exists()) {
      return null;
    }
    FileInputStream stream = null;
    try {
      stream = new FileInputStream(file);
      return BitmapFactory.decodeStream(stream);
    } catch (IOException e) {
      printStackTrace(e);
      return null;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          printStackTrace(e);
        }
      }
    }
  }

  /**
   * Runs on the thread started by preInit, so the log includes the sdkVersion added beforehand.
   */
  public void initConfigAndLog(Context context) {

    IvConfig.initialize(context);
    IvLogger.log(null, "SLC", "Processor Init:" + jsonConfig.toString());

  }

  public void release() {
  }

  public void setCheckListener(LivenessCheckListener checkListener) {
    this.checkListener = overrideListener(checkListener);
  }

  public void setDataTrackerCallback(UploadCallback callback) {
    this.dataTrackerCallback = callback;
  }

  /**
   * endLiveness becomes false in onGeneratedUUID and true again in onResult. A flow that started
   * but never produced a result is reported here with code 900. Exceptions are logged, never
   * rethrown.
   */
  @Override
  public void finalize() {
    try {
      if (!endLiveness) {
        Monitor.monitorFlow(Monitor.MonitorType.SLC, jsonConfig.optString("productLine"), jsonConfig.optString("userId")
            , "3.8.0", sessionId, "0", Monitor.getMonitorCode(900, Monitor.MonitorType.SLC));
      }
      nativeDestroyInstance(nativePointer);
    } catch (Exception e) {
      IvLogger.log(null, "SLC", "finalize:" + e);
    }
  }

  /**
   * Receive a YUV frame, run face detection on it and pass the detections to the native layer.
   *
   * @param yuvBuffer whole image in Y,V and U format
   * @param width     width of yuvBuffer
   * @param height    height of yuvBuffer
   * @param rotation  rotation of phone
   * @param timeStamp frame time stamp
   */
  public void receiveFrames(byte[] yuvBuffer, int width, int height, int rotation, long timeStamp) {

    // sessionId is set only once the native instance was created.
    if (!mLoadStaticLibSuccess || sessionId.isEmpty()) {
      return;
    }

    if (isIfdModelLoadSuccess) {
      // The timestamp is stored before the frame for the same call.
      mFrameBank.setFrameTimeStamp(timeStamp);

      Bitmap bitmap = mIVInhouseFaceDetection.convertYuvToBitmap(yuvBuffer, width, height, rotation);
      long detectTime = System.currentTimeMillis();
      SparseArray<Face> faceSparseArray = mIVInhouseFaceDetection.detect(bitmap);
      // Holds the detection duration only while nativeReceiveDetection runs, and is reset to -1
      // right after.
      detectFaceTime = System.currentTimeMillis() - detectTime;
      mFrameBank.setFrame(bitmap);
      nativeReceiveDetection(faceSparseArray);
      detectFaceTime = -1;

    } else {
      // Without the detection model, each call still delivers a frame, a 1x1 placeholder stamped
      // with the current time, plus an empty detection set.
      mFrameBank.setFrameTimeStamp(System.currentTimeMillis());
      mFrameBank.setFrame(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
      nativeReceiveDetection(new SparseArray<>());
    }
  }

  public void stop() {
  }

  /**
   * Get face saved path
   *
   * @param index face index
   * @return file path
   */
  public String getFaceFilePath(int index) {
    return nativeGetFaceFilePath(index);
  }

  /**
   * descriptionForDataTracker
   *
   * @param resultCode result code
   * @return the value for onResult param log
   */
  private String descriptionForDataTracker(int resultCode) {
    // Codes outside 0 to 14 map to an empty string.
    switch (resultCode) {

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
      case 0:
        return "success";

      default:
        return "";
    }
  }

  /**
   * override the listener
   *
   * @param listener checkListener
   * @return override listener
   */
  private LivenessCheckListener overrideListener(LivenessCheckListener listener) {
    // Every callback forwards to listener when it is non-null, so a null listener is allowed. The
    // wrapper still records flow state and uploads logs.
    return new LivenessCheckListener() {

      @Override
      public final void onGeneratedUUID(@NonNull final String uuid) {
        endLiveness = false;
        if (listener != null) {
          listener.onGeneratedUUID(uuid);
        }
      }

      @Override
      public final void onStateChanged(final int stateTint) {
        if (listener != null) {
          listener.onStateChanged(stateTint);
        }
      }

      @Override public final void onSaveDebugFile(@NonNull File file, @NonNull String target) {
        if (listener != null) {
          listener.onSaveDebugFile(file, target);
        }
        // Keeps only the latest debug file. If none was saved, onResult uploads with nulls.
        tempFile = file;
        tempFileName = target;
      }

      @Override
      public final void onResult(final int resultTint, @NonNull final String base64Str) {
        if (listener != null) {
          listener.onResult(resultTint, base64Str);
        }
        // The client is notified first. The flow is then marked finished, and only then is the
        // tracker log uploaded with the last debug file.
        endLiveness = true;
        DataTrackerUploader.uploadLog(jsonConfig, dataTrackerCallback, base64Str, descriptionForDataTracker(resultTint)
            , DataTrackerUploader.LcModelType.SLC, tempFileName, tempFile);
      }

      @Override
      public final void onSaveCaptureImage(@NonNull File file, int index) {
        if (listener != null) {
          listener.onSaveCaptureImage(file, index);
        }
      }

      @Override
      public final void onNativeLog(@NonNull String message) {
        if (listener != null) {
          listener.onNativeLog(message);
        }
        IvLogger.log(null, r.a("KzQ7"), message);
      }

    };
  }

  // The native methods below are bound by name through JNI; do not rename them.

  /**
   * Get UUID from native layer
   *
   * @return uuid string
   */
  public String getUuid() {
    return nativeGetUuid();
  }

  /**
   * Get most prominent face from native layer
   *
   * @return a Face object
   */
  public Face getProminentFace() {
    return nativeGetCurrentProminentFace();
  }

  /**
   * Create the instance in the native layer
   *
   * @param context Application context
   * @param params  configuration JSON
   * @param uuid    UUID
   * @param region  region of user
   * @param env     environment for monitor
   */
  private native void nativeCreateInstance(Context context, String params, String uuid, String region, String env, String productLine, String userId, String silentlivenesscheckpwVersion);

  /**
   * Standard method to receive face detection information
   *
   * @param detections sparse array of Face objects
   */
  private native void nativeReceiveDetection(SparseArray<Face> detections);

  /**
   * Standard method to get file path from native layer
   *
   * @param index image index
   * @return file path
   */
  private native String nativeGetFaceFilePath(int index);

  /**
   * Get uuid of current capture flow from native layer
   *
   * @return uuid string
   */
  private native String nativeGetUuid();

  /**
   * @return prominent face of current capture from native layer
   */
  private native Face nativeGetCurrentProminentFace();

  /**
   * Destroy the instance in the native layer
   *
   * @param ptr pointer of native instance
   */
  private native void nativeDestroyInstance(long ptr);

  private String generateUUID() {
    return UUID.randomUUID().toString();
  }

  private void logMemory() {

    String availableExternalMemorySize;
    String totalExternalMemorySize;

    // When the state differs from the decoded constant, the raw state string is logged instead of
    // a size. The same check repeats for the total size below.
    if (Environment.getExternalStorageState().equals(r.a("FRcNFgwdHA=="))) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSizeLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      // Block count times block size is computed in long.
      availableExternalMemorySize = SizeFormatter.formatBytes(availableBlocks * blockSize);
    } else {
      availableExternalMemorySize = Environment.getExternalStorageState();
    }

    if (Environment.getExternalStorageState().equals(r.a("FRcNFgwdHA=="))) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSizeLong();
      long totalBlocks = stat.getBlockCountLong();
      totalExternalMemorySize = SizeFormatter.formatBytes(totalBlocks * blockSize);
    } else {
      totalExternalMemorySize = Environment.getExternalStorageState();
    }

    android.app.ActivityManager actManager = (android.app.ActivityManager) mContext.getSystemService(r.a("GRsMEQ4RDAE="));
    android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
    actManager.getMemoryInfo(memInfo);
    long totalMemory = memInfo.totalMem;
    String ramSize = SizeFormatter.formatBytes(totalMemory);

    IvLogger.log(null, "SLC", "availableExternalMemorySize: " + availableExternalMemorySize);
    IvLogger.log(null, "SLC", "totalExternalMemorySize: " + totalExternalMemorySize);
    IvLogger.log(null, "SLC", "ramSize: " + ramSize);
  }

  private void preInit(Context context, String sessionId, String region) {
    try {
      // If the put fails, sdkVersion is simply missing from the logged config.
      jsonConfig.put("sdkVersion", "3.8.0");
    } catch (JSONException e) {
      // ignored
    }
    // Config setup and logging run off the caller's thread.
    startThread(new Thread(() -> initConfigAndLog(context)));
  }
}
