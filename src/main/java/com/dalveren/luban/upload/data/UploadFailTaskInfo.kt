/*
 * Holds a file key and path with the status that describes the upload failure.
 */
package com.dalveren.luban.upload.data

import com.dalveren.luban.upload.UploadStatus

data class UploadFailTaskInfo(
    var fileKey: String,
    var filePath: String,
    var failType: UploadStatus
) {
    constructor() : this("", "", UploadStatus.OVER_PIECE_RERTY_COUNT)
}
