/*
 * Groups file entries under one media type; fileCount is stored on its own and is not derived from
 * the list, which stays null until assigned.
 */
package com.dalveren.mms.mmsgenericuploader;

import androidx.annotation.NonNull;

import java.util.ArrayList;

// 文件信息
public final class FileInfoList {

    // 文件类型
    public MediaType2 mimeType = MediaType2.UNDEFINE;
    // 文件信息列表
    public ArrayList<FileInfo> fileInfos;
    // 文件数量
    public int fileCount;

    @NonNull
    @Override
    public final String toString() {
        return "FileInfos{" + "fileCount=" + fileCount + ", mimeType=" + mimeType + ", fileInfos="
                + fileInfos + '}';
    }
}
