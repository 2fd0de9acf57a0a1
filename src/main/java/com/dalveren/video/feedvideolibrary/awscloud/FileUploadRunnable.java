/*
 * Uploads one media file with a single synchronous HTTP PUT to the manager's upload URL, then
 * writes the outcome into the manager's shared result object. A progress listener feeds the
 * manager's callback while the body streams. On success it either queues the cover upload on the
 * manager's shared single-thread executor or reports success directly; on any failure it reports
 * 1003. run() blocks its thread until the request ends.
 */
package com.dalveren.video.feedvideolibrary.awscloud;

import android.os.Looper;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.b_2;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.UploadRequestUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileUploadRunnable implements Runnable {
    private static final String TAG = "AWSUploadVideoManager";

    public final AWSUploadVideoManager manager;
    public final File file;

    public FileUploadRunnable(AWSUploadVideoManager manager, File file) {
        this.manager = manager;
        this.file = file;
    }

    @Override
    public void run() {
        // Tracing brackets the run only when it executes on the main looper's thread, and the same
        // flag decides the matching end call at the bottom.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/video/feedvideolibrary/awscloud/AWSUploadVideoManager$1",
                    "runnable");
        }
        final OkHttpClient client = UploadRequestUtil.createHttpClient();

        ProgressRequestBody2.ProgressListener2 progressListener2 = new ProgressRequestBody2.ProgressListener2() {
            @Override
            public void onProgress(long uploadBytes, long totalBytes) {
                // The body's full length is stored on each tick, so the result fields below can
                // report it as videoSize.
                manager.baseBytes = totalBytes;
                if (manager.callback != null) {
                    if (!TextUtils.isEmpty(manager.localPath)) {
                        // A non-empty localPath marks a video upload, whose progress total also
                        // includes manager.totalBytes. With uploadBytes 300, manager.totalBytes
                        // 200 and a body of 800, the reported progress is 300 of 1000.
                        manager.callback.onPublicProgress(uploadBytes, manager.totalBytes + manager.baseBytes);
                    } else {
                        manager.callback.onPublicProgress(uploadBytes, manager.baseBytes);
                    }
                }
                // Skipping the log for an empty body keeps the audio branch from dividing by zero.
                // The percentage uses integer division, so 300 of 1000 logs as 30.
                if (totalBytes > 0) {
                    if (!TextUtils.isEmpty(manager.localPath)) {
                        b_2.y(TAG, "onPublicProgress:uploadBytes:" + uploadBytes + " totalBytes: " + totalBytes + "  progress:mCoverFileSize: " + manager.totalBytes + " " + 100 * uploadBytes / (manager.totalBytes + manager.baseBytes) + "%");
                    } else {
                        b_2.y(TAG, "onPublicProgress:uploadBytes:" + uploadBytes + " totalBytes: " + totalBytes + "  progress: " + 100 * uploadBytes / manager.baseBytes + "%");
                    }
                }
            }
        };

        final MediaType contentType;
        final ProgressRequestBody2 requestBody;
        if (!TextUtils.isEmpty(manager.localPath)) {
            contentType = MediaType.parse("video/mp4");
            requestBody = new ProgressRequestBody2(contentType, file, progressListener2);
        } else {
            contentType = MediaType.parse("audio/aac");
            requestBody = new ProgressRequestBody2(contentType, file, progressListener2);
        }

        // 构造上传请求
        final Request request = new Request.Builder()
                .url(manager.token)
                .put(requestBody)
                .build();

        Response response = null;

        try {
            // An IOException leaves response null, which the check below treats the same as an
            // HTTP error.
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        } catch (IOException e) {
            XlogLogger.logMessage(TAG, "request failed.");
        }

        if (response != null && response.isSuccessful()) {
            manager.result.serverId = manager.signatureBean.getServiceid();
            manager.result.retCode = 0;
            manager.result.videoSize = manager.baseBytes;
            manager.result.vid = manager.fileName;
            manager.result.mid = manager.mediaDuration;
            manager.result.smid = manager.audioFileName;
            // videoId prefers the video file name and falls back to the audio file name. The URL
            // follows the same order with a .ori.mp4 or .ori.aac suffix and stays unset if both
            // names are empty.
            if (!TextUtils.isEmpty(manager.fileName)) {
                manager.result.videoId = manager.fileName;
            } else if (!TextUtils.isEmpty(manager.audioFileName)) {
                manager.result.videoId = manager.audioFileName + "";
            }
            if (!TextUtils.isEmpty(manager.fileName)) {
                manager.result.videoUrl = manager.domain + "/" + manager.fileName + ".ori.mp4";
            } else if (!TextUtils.isEmpty(manager.audioFileName)) {
                manager.result.videoUrl = manager.domain + "/" + manager.audioFileName + ".ori.aac";
            } else {
                XlogLogger.logMessage(TAG, "url cannot be fetched.");
            }


            // When both a cover path and a cover token exist, success is not reported here: the
            // callback is left set and the cover upload is queued instead.
            if (!TextUtils.isEmpty(manager.coverPath) && !TextUtils.isEmpty(manager.covertoken)) {
                final File f = new File(manager.coverPath);
                XlogLogger.logSimple(TAG, "file exists " + f.exists() + " can read " + f.canRead());
                // The executor is static and shared, so one that has been shut down is replaced
                // before submitting.
                if (AWSUploadVideoManager.uploadExecutor.isShutdown() || AWSUploadVideoManager.uploadExecutor == null) {
                    AWSUploadVideoManager.uploadExecutor = Executors.newSingleThreadExecutor();
                }
                AWSUploadVideoManager.uploadExecutor.submit(new VideoUploadTask(manager, f));
            } else {
                if (manager.callback != null) {
                    manager.callback.onSuccess(manager.result);
                    manager.callback = null;
                }
            }
        } else {
            manager.result.serverId = manager.signatureBean.getServiceid();
            manager.result.videoUrl = "";
            manager.result.retCode = 1003;
            // Without a response, as after an IOException, descMsg and sdkCode keep whatever
            // values the result already held.
            if (response != null) {
                manager.result.descMsg = response.message();
                manager.result.sdkCode = response.code();
            }
            manager.result.videoSize = manager.baseBytes;
            manager.result.vid = manager.fileName;
            manager.result.mid = manager.mediaDuration;
            manager.result.smid = manager.audioFileName;
            if (manager.callback != null) {
                manager.callback.onFailure(manager.result);
                manager.callback = null;
            }
        }
        if (response != null) {
            response.close();
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/video/feedvideolibrary/awscloud/AWSUploadVideoManager$1",
                    "runnable");
        }
    }
}
