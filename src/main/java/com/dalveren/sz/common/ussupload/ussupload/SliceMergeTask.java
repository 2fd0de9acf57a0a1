/*
 * Posts the merge request for a session's uploaded slices and reports the result through the
 * session callback. run waits for a permit on the session semaphore and closes the slice file. It
 * then sends the merge context with etag, auth and trace headers through the session's
 * RequestDispatcher, and the permit is released when a reply arrives or the send fails. A success
 * whose etag differs from the local file etag is retried as a new SliceMergeTask. A second
 * mismatch in a row resets the merge state and reports code 2004. Each failure path clears
 * task.callback after reporting, so later paths report nothing.
 */
package com.dalveren.sz.common.ussupload.ussupload;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.transition.q;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.common.ussupload.callback.UploadResultCallback;
import com.dalveren.sz.common.ussupload.network.UploadRequest;
import com.dalveren.sz.common.ussupload.parser.ResponseBase;
import com.dalveren.sz.common.ussupload.parser.UploadResponse;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

import java.util.HashMap;

/**
 *  1. 设置meger 的资源描述
 *  2. 组建相关通道： 网络请求
 *  3. 结果回调
 */
public final class SliceMergeTask implements Runnable {
    public final FileUploadSession task;
    public final String contentType;
    public SliceMergeTask(FileUploadSession task, String contentType) {
        this.task = task;
        this.contentType = contentType;
    }

    @Override
    public void run() {
        // The Tracer begin and end calls wrap run only when it executes on the main looper's
        // thread.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/sz/common/ussupload/ussupload/USSFileSliceUpload$2", "runnable");
        }
        boolean acquired = false;
        try {
            // Blocks until a permit is free. The permit is released in onFailure or onSuccess, or
            // below if the request fails before it is handed over.
            this.task.semaphore.acquire();
            // Tells the generic catch below whether a permit is held and must be released.
            acquired = true;
            UploadResultCallback callback = new UploadResultCallback() {
                @Override
                public void onFailure(Object requestObj, ResponseBase response) {
                    UploadRequest request = (UploadRequest) requestObj;
                    UploadResponse mergedResponse = (UploadResponse) response;
                    q callback = SliceMergeTask.this.task.callback;
                    if (callback != null) {
                        // A positive server code is reported, otherwise the HTTP code: code -1
                        // with HTTP 502 reports 502. The raw body becomes the message.
                        callback.f(new UploadResponse(mergedResponse.protocol, mergedResponse.code > 0 ? mergedResponse.code : mergedResponse.httpCode, mergedResponse.body));
                        task.callback = null;
                    }

                    task.semaphore.release();
                    UssUploadLogUtils.log("USSFileSliceUpload", "onFailure  megerFile " + (request.retryCount) + " onFailure  ");
                }

                @Override
                public void onSuccess(Object requestObj, ResponseBase responseBase) {
                    UploadResponse meger = (UploadResponse) responseBase;
                    UploadRequest request = (UploadRequest) requestObj;
                    UssUploadLogUtils.log("USSFileSliceUpload", "onSuccess megerFile " + (request.retryCount) + " onSuccess fid: " + meger.fileId + " etag: " + " " + meger.etag + "  FileEtag: " + task.sliceManager.getFileEtag());
                    // Counted before the check, and a match resets it. Starting from 0, a first
                    // mismatch makes it 1 and resubmits; a second makes it 2 and fails.
                    task.mergeRetries++;
                    // A null etag from the server always counts as a mismatch.
                    if(meger.etag != null && meger.etag.equals(task.sliceManager.getFileEtag())) {
                        task.mergeRetries = 0;
                        q callback = SliceMergeTask.this.task.callback;
                        if (callback != null) {
                            callback.h(meger);
                        }
                    } else {
                        UssUploadLogUtils.log("USSFileSliceUpload", " meger etag!= fileetag ");
                        if (task.mergeRetries >= 2) {
                            task.resetMergeState();
                            q callback = SliceMergeTask.this.task.callback;
                            if (callback != null) {
                                callback.f(new UploadResponse(meger.protocol,2004, "meger etag not equal fid:" + meger.fileId));
                                task.callback = null;
                            }
                        } else {
                            // The retry must get its own permit, so it waits in acquire until one
                            // is free, at the latest until the release below.
                            task.executor.submit(new SliceMergeTask(task, SliceMergeTask.this.contentType));
                        }

                    }
                    // Released on every success path, including the one that resubmits.
                    task.semaphore.release();

                }
            };
            // Base B and uploadId 7 give B/api/v2/mergeFiles/7.
            String mergeURL = this.task.baseUrl + "/api/v2/mergeFiles/" + this.task.uploadId;
            UploadRequest request = new UploadRequest();

            request.mimeType = "POST";
            request.fileName = mergeURL;


            try {
                // After this close, fillSlice on a slice that is still empty fails its seek and
                // leaves the slice empty.
                if (this.task.sliceManager.randomAccessFile != null) {
                    this.task.sliceManager.randomAccessFile.close();
                }


            } catch (Exception e) {
                // ignore
            }

            String partsContext = FileUploadSession.buildMergeContext(this.task, this.task.sliceManager.slices);
            UssUploadLogUtils.log("USSFileSliceUpload", "meger context  " + partsContext);
            // getBytes uses the platform default charset, UTF-8 on Android.
            request.data = partsContext.getBytes();

            HashMap<String, String> headers = new HashMap<>();
            // The whole-file etag is sent here, and onSuccess compares it with the etag in the
            // reply.
            headers.put("Etag", task.sliceManager.getFileEtag());
            UssUploadLogUtils.log("USSFileSliceUpload", "megerFile  " + (request.retryCount) + " fileSliceManager.getFileEtag()  " +  task.sliceManager.getFileEtag() + "  vid " +  this.task.videoId + " mid:" +  this.task.mediaId);
            headers.put("Authorization", this.task.authorization);
            headers.put("Content-Length", partsContext.length() + "");
            headers.put("Content-Type",  FileUploadSession.resolveContentType(this.task, contentType));

            // videoId takes precedence over mediaId for the trace headers; a mediaId of -1 with no
            // videoId sends neither header.
            if (!TextUtils.isEmpty(this.task.videoId)) {
                headers.put("traceid", task.videoId);
                headers.put("X-Request-Id", task.videoId);
            } else if (this.task.mediaId != -1L) {
                headers.put("traceid", this.task.mediaId + "");
                headers.put("X-Request-Id", this.task.mediaId + "");
            }

            request.headers = headers;
            request.progressCallback = new MergeProgressLogger();
            // upload returns after queuing, so the permit stays held until one of the callbacks
            // runs on a pool thread.
            this.task.requestDispatcher.upload(request, callback);
        } catch (InterruptedException e) {
            // interrupted while waiting for the merge slot; nothing is reported
        } catch (Exception ex) {
            // Any other failure before the hand-off releases a held permit and reports code 2003
            // with the stack trace as the message.
            if (acquired) {
                this.task.semaphore.release();
            }
            q callback = this.task.callback;
            if (callback != null) {
                callback.f(new UploadResponse(2003, Log.getStackTraceString(ex)));
                this.task.callback = null;
            }
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/sz/common/ussupload/ussupload/USSFileSliceUpload$2", "runnable");
        }
    }


}
