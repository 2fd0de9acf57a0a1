/*
 * Callback pair that reports whether an upload succeeded or failed, passing the UploadTaskInfo
 * concerned.
 */
package com.dalveren.luban.module.memoryleak.upload.listener;

import com.dalveren.luban.upload.data.UploadTaskInfo;

import org.jetbrains.annotations.NotNull;

public interface UploadListener {

    void onUploadSuccess(@NotNull UploadTaskInfo uploadTaskInfo);

    void onUploadFailure(@NotNull UploadTaskInfo uploadTaskInfo);
}
