/*
 * Runs one upload: it PUTs the file with an image/jpeg content type to the URL held in the
 * manager's covertoken and forwards byte progress to the manager's listener. Afterwards it fills
 * the manager's shared result and hands it to onSuccess on both outcomes. It then clears the
 * listener so the result is delivered once; a failed upload is marked by retCode 1004.
 */
package com.dalveren.video.feedvideolibrary.awscloud;

import android.os.Looper;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.b_2;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;
import com.dalveren.video.feedvideolibrary.upload.UploadRequestUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class VideoUploadTask implements Runnable {
  public final AWSUploadVideoManager manager;
  public final File videoFile;

  public VideoUploadTask(AWSUploadVideoManager uploadManager, File file) {
    manager = uploadManager;
    videoFile = file;
  }

  @Override
  public final void run() {
    // Tracing is only recorded when running on the main thread
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (onMainThread) {
      Tracer.begin("run", "com/dalveren/video/feedvideolibrary/awscloud/AWSUploadVideoManager$2", "runnable");
    }
    OkHttpClient httpClient = UploadRequestUtil.createHttpClient();
    ProgressRequestBody2.ProgressListener2 progressListener = new ProgressRequestBody2.ProgressListener2() {

      @Override
      public final void onProgress(long bytesWritten, long contentLength) {
        PublishApi.PublishListener publishListener = manager.callback;
        if (publishListener != null) {
          // Both counts are shifted by baseBytes, and the total comes from the manager's
          // totalBytes, not from contentLength.
          publishListener.onPublicProgress(bytesWritten + manager.baseBytes, manager.totalBytes + manager.baseBytes);
        }
        if (contentLength > 0L) {
          // The logged percentage is (baseBytes + written) * 100 / (totalBytes + baseBytes); for
          // example, 0 base, 4000 total and 1000 written gives 25%.
          b_2.y("AWSUploadVideoManager", "onPublicProgress:uploadBytes:" + bytesWritten + " totalBytes: " + contentLength + "  progress:" + (((manager.baseBytes + bytesWritten) * 100) / (manager.totalBytes + manager.baseBytes)) + "%");
        }
      }
    };
    Response response = null;
    Request request = new Request.Builder().url(manager.covertoken).put(new ProgressRequestBody2(MediaType.parse("image/jpeg"), videoFile, progressListener)).build();
    try {
      // An IOException leaves response null, which the next check treats as a failed upload.
      response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
    } catch (IOException unused) {
    }
    if (response == null || !response.isSuccessful()) {
      manager.result.serverId = manager.signatureBean.getServiceid();
      manager.result.coverUrl = "";
      manager.result.retCode = 1004;
      if (response != null) {
        // The HTTP message and code are recorded only when a response arrived; a network error
        // leaves them as they were.
        manager.result.descMsg = response.message();
        manager.result.sdkCode = response.code();
      }
      // videoId prefers fileName and falls back to audioFileName; if both are empty, it is left
      // unchanged.
      if (!TextUtils.isEmpty(manager.fileName)) {
        manager.result.videoId = manager.fileName;
      } else if (!TextUtils.isEmpty(manager.audioFileName)) {
        manager.result.videoId = manager.audioFileName + "";
      }
      PublishApi.PublishResult publishResult = manager.result;
      publishResult.vid = manager.fileName;
      publishResult.mid = manager.mediaDuration;
      publishResult.smid = manager.audioFileName;
      if (manager.callback != null) {
        // Failures also go to onSuccess, so listeners must check retCode (1004 here, 0 on
        // success).
        manager.callback.onSuccess(publishResult);
        manager.callback = null;
      }
    } else {
      manager.result.serverId = manager.signatureBean.getServiceid();
      manager.result.retCode = 0;
      PublishApi.PublishResult publishResult2 = manager.result;
      StringBuilder sb = new StringBuilder();
      sb.append("");
      sb.append(manager.domain);
      sb.append("/");
      sb.append(manager.remoteDir);
      // With domain d and remoteDir r, this gives d/r.
      publishResult2.coverUrl = sb.toString();
      if (!TextUtils.isEmpty(manager.fileName)) {
        manager.result.videoId = manager.fileName;
      } else if (!TextUtils.isEmpty(manager.audioFileName)) {
        manager.result.videoId = manager.audioFileName + "";
      }
      PublishApi.PublishResult publishResult3 = manager.result;
      publishResult3.vid = manager.fileName;
      publishResult3.mid = manager.mediaDuration;
      publishResult3.smid = manager.audioFileName;
      // The video URL follows the same preference as videoId: with domain d and fileName abc it is
      // d/abc.ori.mp4, otherwise d/ followed by audioFileName and .ori.aac; with neither name, no
      // URL is set.
      if (!TextUtils.isEmpty(publishResult3.vid)) {
        manager.result.videoUrl = "" + manager.domain + "/" + manager.fileName + ".ori.mp4";
      } else if (!TextUtils.isEmpty(manager.audioFileName)) {
        manager.result.videoUrl = "" + manager.domain + "/" + manager.audioFileName + ".ori.aac";
      } else {
        XlogLogger.logMessage("AWSUploadVideoManager", "url cannot be fetched.");
      }
      if (manager.callback != null) {
        manager.callback.onSuccess(manager.result);
        manager.callback = null;
      }
    }
    // The response is closed after the listener has been called; a null response from a network
    // error needs no closing.
    if (response != null) {
      response.close();
    }
    // Uses the same onMainThread flag as the begin call, so begin and end stay paired.
    if (onMainThread) {
      Tracer.end("run", "com/dalveren/video/feedvideolibrary/awscloud/AWSUploadVideoManager$2", "runnable");
    }
  }
}
