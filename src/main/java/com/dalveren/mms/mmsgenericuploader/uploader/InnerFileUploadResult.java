/*
 * Extends the public per-file upload result with internal routing details: the service index that
 * served the file, the one first chosen, the file's position in the batch, and the storage API
 * version, protocol, transport, bucket and upload domain. UploadFileTask creates these objects,
 * fills in a subset for the missing-file and fingerprint-hit cases, and adds them to the
 * dispatcher's result list. It logs their toString output once the batch ends.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.FileUploadResult;

public final class InnerFileUploadResult extends FileUploadResult {

    /**
     * Both service indexes default to 0, so a result built on an early-exit path reads as index 0
     * unless set.
     */
    public int serviceIndex = 0;

    public int originalServiceIndex = 0;

    /**
     * Position of the file in the dispatcher's upload list. On UploadFileTask's null-file path it
     * stays at the int default of 0, so a 0 there does not mean the first file was handled.
     */
    public int fileIndex;

    public String storageApiVersion;

    public String protocol;

    public String transport;

    public String bucket;

    public String uploadDomain;

    @NonNull
    @Override
    public final String toString() {
        // Starts with a newline and breaks the line before the path, id, md5, size and play-URL
        // fields, so each logged result spans several lines. UploadFileTask also puts a newline
        // before every entry. Null strings print literally inside the quotes, e.g. bucket='null'.
        return "\n" +
                "InnerFileUploadResult{" +
                "serviceIndex=" + serviceIndex +
                ", originalServiceIndex=" + originalServiceIndex +
                ", fileIndex=" + fileIndex +
                ", storageApiVersion='" + storageApiVersion + '\'' +
                ", protocol='" + protocol + '\'' +
                ", transport='" + transport + '\'' +
                ", bucket='" + bucket + '\'' +
                ", uploadDomain='" + uploadDomain + '\'' +
                ", sdkCode=" + sdkCode +
                ", cost=" + cost +
                ", mimeType=" + mimeType +
                ", errMsg='" + errMsg + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", \nfilePath='" + filePath + '\'' +
                ", \nfileId='" + fileId + '\'' +
                ", \notherFileId='" + otherFileId + '\'' +
                ", \nfileMd5='" + fileMd5 + '\'' +
                ", \nfileSize=" + fileSize +
                ", \nfilePlayUrl='" + filePlayUrl + '\'' +
                ", \nattachFilePath='" + attachFilePath + '\'' +
                ", \nattachFileId='" + attachFileId + '\'' +
                ", \nattachFileMd5='" + attachFileMd5 + '\'' +
                ", attachFileSize=" + attachFileSize +
                ", attachFilePlayUrl='" + attachFilePlayUrl + '\'' +
                ", hitStatus=" + hitStatus +
                '}';
    }

    public String getBucket() {
        return bucket;
    }

    public int getOriginalServiceIndex() {
        return originalServiceIndex;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getServiceIndex() {
        return serviceIndex;
    }

    public String getStorageApiVersion() {
        return storageApiVersion;
    }

    public String getTransport() {
        return transport;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }
}
