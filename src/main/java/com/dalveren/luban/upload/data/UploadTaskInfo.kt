/*
 * One stored piece of a file upload: its position and size within the file, plus completion and
 * retry state.
 */
package com.dalveren.luban.upload.data

data class UploadTaskInfo(
    var fileKey: String,
    var filePath: String,
    var fileSize: Long,
    var partCount: Int,
    var partIndex: Int,
    var partSize: Int,
    var partStartPos: Long,
    var isCompleted: Boolean,
    var retryCount: Int,
    var createTime: Long

) {
    constructor() : this("", "", 0, 0, 0, 0, 0, false, 0, System.currentTimeMillis())
}
