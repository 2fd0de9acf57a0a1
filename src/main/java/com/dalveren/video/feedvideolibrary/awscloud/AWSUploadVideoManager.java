/*
 * Keeps the settings of one upload and, when release is called, validates them and queues the file
 * on a shared single-thread executor. startUploadFile (which uploads remoteFilePath) and
 * startPreUpload (which uploads localPath) fill the fields from a SignatureBean and create a fresh
 * result. release then measures the cover file, notifies the listener, and either sends it an
 * error code or submits a FileUploadRunnable for the chosen file.
 */
package com.dalveren.video.feedvideolibrary.awscloud;

import android.text.TextUtils;

import androidx.camera.core.impl.utils.b_2;

import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;
import com.dalveren.video.feedvideolibrary.upload.UploadTask;
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager;
import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AWSUploadVideoManager extends UploadTask {
  /**
   * Static, so uploads from every manager instance run one at a time, in the order release submits
   * them.
   */
  public static ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
  public PublishApi.PublishListener callback;
  public String coverPath;
  public String covertoken;
  public String domain;
  public String fileName;
  public String localPath;
  public String remoteDir;
  public String remoteFilePath;
  public PublishApi.PublishResult result;
  public String token;
  public long baseBytes = 0L;
  /**
   * Set by release to the cover file's length, or 0 when there is no readable cover file;
   * VideoUploadTask uses it as the progress total.
   */
  public long totalBytes = 0;
  public long mediaDuration;
  public String audioFileName;

  @Override
  public final void startUploadFile(SignatureBean signatureBean, String remoteFilePath, String coverPath,
      String extraInfo, String remoteDir, long mediaDuration, String audioFileName,
      UploadVideoSDKManager.QuicConfig quicConfig) {
    this.localPath = "";
    this.fileName = "";
    this.remoteFilePath = remoteFilePath;
    this.coverPath = coverPath;
    this.token = signatureBean.getToken();
    this.covertoken = signatureBean.getCovertoken();
    this.domain = signatureBean.getDomain();
    this.remoteDir = remoteDir;
    this.mediaDuration = mediaDuration;
    this.audioFileName = audioFileName;
    this.result = new PublishApi.PublishResult();
  }

  @Override
  public final void setListener(PublishApi.PublishListener listener) {
    this.callback = listener;
  }

  @Override
  public final void cancel() {

  }

  @Override
  public final void release() {
    // Without a prior startUploadFile or startPreUpload call there is nothing to upload, so this
    // returns without notifying the listener.
    if (this.result == null) {
      return;
    }

    totalBytes = 0;

    if (!TextUtils.isEmpty(coverPath)) {
      File file = new File(coverPath);
      if (file.exists() && file.isFile()) {
        totalBytes = file.length();
        b_2.y("AWSUploadVideoManager", "coverfileSize " + totalBytes);
      } else {
        b_2.y("AWSUploadVideoManager", "file doesn't exist or is not a file " + coverPath);
      }
    }

    // signatureBean is not assigned anywhere in this class; when it is null the listener gets
    // error 1012 and nothing further happens.
    if (this.signatureBean == null) {
      if (this.callback != null) {
        this.callback.onError(1012);
      }
      return;
    }

    if (this.callback != null) {
      this.callback.onStartPublish(this.signatureBean.getServiceid());
    }
    File file = null;
    String filePath = "";
    int errorCode = 0;
    // localPath wins when both are set; each start method blanks the other field, so after either
    // call at most one of them is non-empty.
    if (!TextUtils.isEmpty(this.localPath)) {
      filePath = this.localPath;
    } else if (!TextUtils.isEmpty(this.remoteFilePath)) {
      filePath = this.remoteFilePath;
    }
    // Checks run in order and the first failure picks the code: 1012 for an empty token, 1013 for
    // no path, 1014 when the path is not an existing regular file, and 1016 when a cover path is
    // given but missing.
    if (TextUtils.isEmpty(this.token)) {
      XlogLogger.logMessage("AWSUploadVideoManager", "publishVideo invalid UGCSignature");
      errorCode = 1012;
    } else if (TextUtils.isEmpty(filePath)) {
      XlogLogger.logMessage("AWSUploadVideoManager", "publishVideo invalid filePath");
      errorCode = 1013;
    } else {
      boolean fileValid;
      try {
        file = new File(filePath);
        String name = file.getName();
        XlogLogger.logSimple("AWSUploadVideoManager",
            "file exists " + file.exists() + " can read " + file.canRead() + " fileName: " + name);
        // An exception from building the File or from the checks counts as an invalid file (1014).
        fileValid = file.isFile() && file.exists();
      } catch (Exception unused) {
        fileValid = false;
      }
      if (!fileValid) {
        errorCode = 1014;
      } else if (!TextUtils.isEmpty(this.coverPath) && !new File(this.coverPath).exists()) {
        errorCode = 1016;
      } else {
        // A shut-down shared executor is replaced so that later uploads can still be queued.
        if (uploadExecutor.isShutdown() || uploadExecutor == null) {
          uploadExecutor = Executors.newSingleThreadExecutor();
        }
        uploadExecutor.submit(new FileUploadRunnable(this, file));
      }
    }
    if (errorCode != 0 && this.callback != null) {
      this.callback.onError(errorCode);
    }
  }

  @Override
  public final void startPreUpload(SignatureBean signatureBean, String localPath, String coverPath,
      String extraInfo, String remoteDir, String fileName, UploadVideoSDKManager.QuicConfig quicConfig) {
    this.remoteFilePath = "";
    // A pre-upload takes no duration argument, so mediaDuration is set to -1; VideoUploadTask
    // copies it into the result's mid.
    this.mediaDuration = -1;
    this.localPath = localPath;
    this.coverPath = coverPath;
    this.token = signatureBean.getToken();
    this.covertoken = signatureBean.getCovertoken();
    this.domain = signatureBean.getDomain();
    this.remoteDir = remoteDir;
    this.fileName = fileName;
    this.result = new PublishApi.PublishResult();
  }
}
