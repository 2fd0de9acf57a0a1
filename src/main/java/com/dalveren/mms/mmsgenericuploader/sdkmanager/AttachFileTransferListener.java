/*
 * Receives transfer events for the attachment file of an S3 upload and turns them into progress
 * and finish calls on the owning S3UploadManager's callback. Progress is offset by the main file
 * size, so the caller sees one combined upload. The manager's cancel flag turns any later error or
 * state change into an UploadCancel result. After a cancel or a failure the manager's callback is
 * cleared, so further events from the same transfer report nothing more.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;

/**
 * 文件上传回调监听
 */
public final class AttachFileTransferListener implements TransferListener {

    public final S3UploadManager minio;

    public AttachFileTransferListener(S3UploadManager manager) {
        minio = manager;
    }

    @Override
    public void onProgressChanged(int id, long current, long total) {
        minio.logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile", "upload attach file, progress, current:" + current + " ,total:" + total);
        // 上层事件同时上报附属文件和主文件的事件并集
        if (minio.callback != null && !minio.cancelled) {
            // Example: with fileSize 1000, attachFileSize 200 and current 50, the callback gets
            // 1050 of 1200, counting the attachment after the whole main file.
            minio.callback.onProgress(minio.uploadParams.fileSize + current, minio.uploadParams.fileSize + minio.uploadParams.attachFileSize, minio.uploadParams.fileIndex);
        }
    }

    @Override
    public void onError(int id, Exception ex) {

        // The cancel check runs before the error is looked at, so once cancelled the exception is
        // only logged and the result says "user cancel".
        if (minio.cancelled) {
            minio.logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile_onError", "upload attach file ex:" + ex + ",upload have been canceled");
            if (minio.callback != null) {
                InnerFileUploadResult result = minio.buildResult(null, "user cancel", false);
                minio.callback.onUploadFinished(result, UploadManager.UploadError.UploadCancel);
                minio.callback = null;
            }
            return;
        }
        minio.logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile", "upload attach file ex:" + ex);
        ///附属文件上传出错且回调没有为null
        if (minio.callback != null) {
            // The exception text becomes the message, which buildResult may map to a
            // network-specific sdkCode.
            InnerFileUploadResult result = minio.buildResult(null, ex.toString(), false);
            minio.callback.onUploadFinished(result, UploadManager.UploadError.UploadAttachFileFailed);
            minio.callback = null;
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {

        if (minio.cancelled) {
            minio.logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile_onStateChanged", "upload file, state:" + state + ",upload have been canceled");
            if (minio.callback != null) {
                InnerFileUploadResult result = minio.buildResult(state, "user cancel", false);
                minio.callback.onUploadFinished(result, UploadManager.UploadError.UploadCancel);
                minio.callback = null;
            }
            return;
        }

        minio.logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadAttachFile", "upload attach file state:" + state);
        if (state == TransferState.COMPLETED) {
            // Passing false makes the result carry the attachment's id, play URL and MD5; the
            // callback is kept set after success.
            InnerFileUploadResult result = minio.buildResult(state, "", false);
            if (minio.callback != null) {
                minio.callback.onUploadFinished(result, null);
            }
        } else if (state == TransferState.FAILED) {
            ///附属文件上传出错且回调没有为null
            if (minio.callback != null) {
                // A FAILED state has no message, so sdkCode 99999 comes from the state alone; any
                // other state, such as in progress, is only logged.
                InnerFileUploadResult result = minio.buildResult(state, "", false);
                minio.callback.onUploadFinished(result, UploadManager.UploadError.UploadAttachFileFailed);
                minio.callback = null;
            }
        }
    }
}
