/*
 * Carries the outcome of uploading one file. It holds a result code, cost and message, and the
 * main file's ids, digest, play URL and size. It also holds a matching set of fields for an
 * attached file and the fingerprint match status. Text fields start empty rather than null and
 * sizes start at zero, so unset fields print as empty quotes.
 */
package com.dalveren.mms.mmsgenericuploader;

import androidx.annotation.NonNull;

public class FileUploadResult {
    // 返回码
    public int sdkCode = 99999;
    public long cost;
    // 文件类型
    public MediaType2 mimeType = MediaType2.UNDEFINE;

    public String errMsg = "";

    public String serviceId = "";

    // 文件本地路径
    public String filePath = "";

    // 文件Id
    public String fileId = "";

    public String otherFileId = "";

    // 文件Md5
    public String fileMd5 = "";

    // 文件播放URL
    public String filePlayUrl = "";

    // 文件大小
    public long fileSize = 0L;

    /**
     * These attach fields mirror the main file's path, id, digest, play URL and size for a second,
     * attached file.
     */
    public String attachFilePath = "";

    public String attachFileId = "";

    public String attachFileMd5 = "";

    public String attachFilePlayUrl = "";

    public long attachFileSize = 0L;

    // 指纹命中状态
    public FingerprintHit hitStatus = FingerprintHit.NO_HIT;

    /**
     * Each group of fields starts on a new line, and fileSize and attachFileSize are printed in
     * quotes like the text fields.
     */
    @NonNull
    @Override
    public String toString() {
        return "\nFileUploadResult{" + "sdkCode=" + sdkCode + ", cost=" + cost + ", mimeType=" + mimeType
                + ", errMsg='" + errMsg + '\'' + ", serviceId='" + serviceId + '\''
                + ", \nfilePath='" + filePath + '\'' + ", \nfileId='" + fileId + '\'' + ", \notherFileId='" + otherFileId + '\''
                + ", \nfileMd5='" + fileMd5 + '\'' + ", \nfilePlayUrl='" + filePlayUrl + '\'' + ", \nfileSize='" + fileSize  + '\''
                + ", \nattachFilePath='" + attachFilePath + '\'' + ", \nattachFileId='" + attachFileId + '\''
                + ", \nattachFileMd5='" + attachFileMd5 + '\'' + ", \nattachFilePlayUrl='" + attachFilePlayUrl + '\''
                + ", \nattachFileSize='" + attachFileSize + '\'' + ", \nhitStatus=" + hitStatus + '}';
    }

    /**
     * Getters cover only some of the fields; the rest are read through the public fields directly.
     */
    public long getAttachFileSize() {
        return attachFileSize;
    }

    public long getCost() {
        return cost;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public MediaType2 getMimeType() {
        return mimeType;
    }

    public String getOtherFileId() {
        return otherFileId;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getServiceId() {
        return serviceId;
    }
}
