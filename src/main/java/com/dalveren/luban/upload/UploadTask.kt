/*
 * Pairs one piece's task info with the manager that receives its success and failure callbacks.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.module.memoryleak.upload.listener.UploadListener
import com.dalveren.luban.upload.data.UploadTaskInfo

class UploadTask(taskInfo: UploadTaskInfo, listener: UploadManager) {
    val taskInfo = taskInfo
    val listener: UploadListener = listener

}
