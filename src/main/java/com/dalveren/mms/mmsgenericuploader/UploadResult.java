/*
 * Overall outcome of an upload, made of a return code starting at 99999, a media type, an error
 * message and a list of per-file results. The list stays null until assigned.
 */
package com.dalveren.mms.mmsgenericuploader;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class UploadResult {
    // 返回码
    public int retCode = 99999;
    @NonNull // 文件类型
    public MediaType2 mimeType = MediaType2.UNDEFINE;
    // 异常信息
    public String errMsg = "";
    // 文件上传结果列表
    public ArrayList<FileUploadResult> uploadResults;

    @NonNull
    @Override
    public final String toString() {
        return "UploadResult{" + "retCode=" + retCode + ", mimeType=" + mimeType + ", errMsg='"
                + errMsg + '\n' + ", uploadResults=" + uploadResults + '}';
    }
}
