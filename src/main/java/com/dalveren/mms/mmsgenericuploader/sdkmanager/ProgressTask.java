/*
 * Runnable that UploadTransferListener posts to the manager's handler to report main-file
 * progress. The total is fileSize plus attachFileSize, so the main file fills only its share. The
 * transfer's own total is only logged, and nothing is reported when cancelled or without a
 * callback.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

public final class ProgressTask implements Runnable {
    public final long total;
    public final long current;

    public ProgressTask(UploadTransferListener uploadTransferListener, long current, long total) {
        this.listener = uploadTransferListener;
        this.current = current;
        this.total = total;
    }

    public final UploadTransferListener listener;

    @Override
    public void run() {
        listener.minio.logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "uploadFile",
                "progress, current:" + current + " ,total:" + total);
        // 上层事件同时上报附属文件和主文件的事件并集
        if (listener.minio.callback != null && !listener.minio.cancelled) {
            listener.minio.callback.onProgress(current, listener.minio.uploadParams.fileSize + listener.minio.uploadParams.attachFileSize, listener.minio.uploadParams.fileIndex);
        }
    }
}
