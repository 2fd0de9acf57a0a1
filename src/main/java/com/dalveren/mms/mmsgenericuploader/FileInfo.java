/*
 * Holds one file's media type, which starts as UNDEFINE, and its path; toString also prints an
 * attachFilePath entry whose value is always null.
 */
package com.dalveren.mms.mmsgenericuploader;

import androidx.annotation.NonNull;

// 文件信息
public final class FileInfo {

    // 文件类型
    public MediaType2 mimeType = MediaType2.UNDEFINE;
    // 文件资源路径
    public String filePath;

    @NonNull
    @Override
    public final String toString() {
        return "FileInfo{" + "mimeType=" + mimeType + ", filePath='" + filePath + '\''
                + ", attachFilePath='" + (Object) null + '\'' + '}';
    }
}
