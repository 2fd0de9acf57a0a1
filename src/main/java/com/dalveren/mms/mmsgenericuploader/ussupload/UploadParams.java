/*
 * Carries everything needed to upload one file: its path, size, type and id, the target domain,
 * bucket and token, and the slice size. toString builds a one-line form for logs.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import com.dalveren.mms.mmsgenericuploader.MediaType2;

public final class UploadParams {
    public int biz;
    public MediaType2 mimeType;
    public String filePath;
    /**
     * UploadRequestBody uses this as the total in every progress callback, no matter which slice
     * is being written.
     */
    public long fileSize;
    public String fileId;
    public String uploadDomain;
    public String token;
    public String bucket;
    /**
     * Bytes per slice in SliceUploader.buildSliceData. It must be positive, because 0 makes the
     * slice-count division throw.
     */
    public int sliceSize;
    /**
     * Copied onto every SliceData built from this file.
     */
    public boolean isAttachFile;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("USSUploadParams{biz=");
        builder.append(biz);
        builder.append(", mimeType=");
        builder.append(mimeType);
        builder.append(", filePath='");
        builder.append(filePath);
        builder.append('\'');
        builder.append(", fileSize=");
        builder.append(fileSize);
        builder.append(", fileId='");
        builder.append(fileId);
        builder.append('\'');
        builder.append(", uploadDomain='");
        builder.append(uploadDomain);
        builder.append('\'');
        builder.append(", token='");
        // the token is masked, this text ends up in logs
        builder.append(token == null ? null : "***");
        builder.append('\'');
        builder.append(", bucket='");
        builder.append(bucket);
        builder.append('\'');
        builder.append(", sliceSize=");
        builder.append(sliceSize);
        builder.append(", isAttachFile=");
        builder.append(isAttachFile);
        builder.append('}');
        return builder.toString();
    }
}
