/*
 * Callbacks for byte-count upload progress, optionally tagged with a file id, and for the final
 * result.
 */
package com.dalveren.mms.mmsgenericuploader;

public interface UploadListener {
    // 上传进度回调
    void onProgress(long uploadedBytes, long totalBytes);

    // 上传进度回调(带文件id)
    void onProgress(long uploadedBytes, long totalBytes, int fileId);

    // 上传结束回调
    void onComplete(UploadResult uploadResult);
}
