package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.os.Handler;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

/**
 * Uploads to uploadParams.uploadDomain and bucket, with per-instance retry and cancel state, using
 * the shared upload work thread's handler.
 */
public final class NormalUploader {
    public final UploadParams uploadParams;
    public final UploadManager.UploadOption listener;
    public OkHttpClient httpClient;
    public HashMap<String, String> headers;
    public FileUploader.UploadListener uploadListener;
    public final Handler handler;
    public int retryCount;
    public Call call;
    public boolean cancelled;
    public final UploadLogger logger;


    public long lastUpdate;


    public NormalUploader(UploadParams uploadParams, UploadManager.UploadOption listener) {
        this.uploadParams = uploadParams;
        this.listener = listener;
        handler = UploadWorkThread.getInstance().getHandler();
        retryCount = 0;
        logger = UploadLogger.getInstance();
        cancelled = false;
        lastUpdate = 0L;
    }



    /**
     * A cancel takes precedence over the error code. Otherwise errCode 0 marks the stage Done and
     * any other value marks it UploadFailed. The domain and bucket always come from uploadParams.
     */
    public final FileUploadResult buildResult(Protocol usedTransport, int errCode, String errMsg) {
        FileUploadResult result = new FileUploadResult();
        result.errCode = errCode;
        result.errMsg = errMsg;
        result.transport = usedTransport;
        result.uploadDomain = uploadParams.uploadDomain;
        result.bucket = uploadParams.bucket;
        if (cancelled) {
            result.stage = UploadStage.Cancel;
        } else if (errCode == 0) {
            result.stage = UploadStage.Done;
        } else {
            result.stage = UploadStage.UploadFailed;
        }
        logger.d("MMSGU_NormalUploader", "NormalUploader", "buildUSSFileUploadResult", "result:" + result);
        return result;
    }

    /**
     * Runs onTimeOut for the given request on the upload work thread, after any work already
     * queued there.
     */
    public final void postRequest(final Request request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NormalUploader.this.onTimeOut(request);
            }
        });
    }
}
