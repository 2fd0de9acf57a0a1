/*
 * Starts one file upload. It keeps the caller's parameters and options, and on startUpload it
 * creates a SliceUploader and posts a v1 task to that uploader's handler. Callbacks reach the
 * caller through a listener that re-reads the listener field on every call, so progress and
 * completion go to whatever listener is stored when they fire.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import androidx.camera.core.v1;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;

public final class FileUploader {
    public final UploadManager.UploadOption uploadOption;
    public final UploadParams params;
    public UploadListener listener;
    public final UploadLogger logger;
    public NormalUploader uploadTask;
    public SliceUploader sliceUploader;

    /**
     * A null option is replaced by a fresh UploadOption with retryCount set to 2; a non-null
     * option is used as given, including its retry count.
     */
    public FileUploader(UploadParams params, UploadManager.UploadOption uploadOption) {
        this.params = params;
        if (uploadOption != null) {
            this.uploadOption = uploadOption;
        } else {
            this.uploadOption = new UploadManager.UploadOption();
            this.uploadOption.retryCount = 2;
        }
        this.logger = UploadLogger.getInstance();
        logger.log("debug", "MMSGU_USSUploader", "USSUploader", "init",
                "uploadParams:" + params + ", mUploadOption:" + this.uploadOption, Thread.currentThread().getName());
    }

    /**
     * Each call builds a new SliceUploader, so calling this twice starts two separate uploads that
     * share this object's listener field.
     */
    public final void startUpload(final UploadListener listener) {
        this.listener = listener;
        sliceUploader = new SliceUploader(params, uploadOption);
        UploadListener forwardingListener = new UploadListener() {
            @Override
            public void onComplete(FileUploadResult result) {
                // The listener is read at callback time rather than captured, so setting the field
                // to null later silences further callbacks instead of failing.
                UploadListener current = FileUploader.this.listener;
                if (current != null) {
                    current.onComplete(result);
                }
            }

            @Override
            public void onProgress(long uploadedBytes, long totalBytes) {
                UploadListener current = FileUploader.this.listener;
                if (current != null) {
                    current.onProgress(uploadedBytes, totalBytes);
                }
            }
        };
        // hands the slice uploader and the listener over to the upload thread
        sliceUploader.handler.post(new v1(11, sliceUploader, forwardingListener));
    }

    public interface UploadListener {
        void onProgress(long uploadedBytes, long totalBytes);
        void onComplete(FileUploadResult result);
    }
}
