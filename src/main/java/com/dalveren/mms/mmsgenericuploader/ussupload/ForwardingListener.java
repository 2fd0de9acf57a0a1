/*
 * Relays upload progress and completion to the listener currently stored in the owning
 * FileUploader. It reads that field on every call and drops the callback when the field is null.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

public final class ForwardingListener implements FileUploader.UploadListener {
    public final FileUploader owner;

    public ForwardingListener(FileUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(long uploadedBytes, long totalBytes) {
        FileUploader.UploadListener listener = owner.listener;
        if (listener != null) {
            listener.onProgress(uploadedBytes, totalBytes);
        }
    }

    @Override
    public final void onComplete(FileUploadResult result) {
        FileUploader.UploadListener listener = owner.listener;
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
