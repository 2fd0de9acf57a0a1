/*
 * Uploads one piece of a file as a multipart form and reports the outcome to the task's listener.
 * It hashes both the whole file and the piece with MD5. It puts those hashes and the piece's
 * count, index and size into the form, and mirrors the same values in an UploadParam handed to
 * FileReporter.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.report.reporter_http.FileReporter
import com.dalveren.luban.report.reporter_http.OkHttpReporter
import com.dalveren.luban.upload.data.UploadParam
import com.dalveren.luban.upload.data.UploadTaskInfo
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

suspend fun UploadPartCoroutine(task: UploadTask, data: ByteArray, uploadTaskInfo: UploadTaskInfo) {
    val fileKey: String = uploadTaskInfo.fileKey
    val filePath: String = uploadTaskInfo.filePath
    // 获取 "dump-xxx.hprof/xxx.jpg"
    val fileName = filePath.substring(
        filePath.lastIndexOf("/") + 1, filePath.length
    )
    // The whole file is hashed again for every piece, and a blank path passes null.
    val fileHashCode = Md5Utils.md5File(if (filePath.all { Character.isWhitespace(it) }) null else File(filePath))
    val partHashCode = Md5Utils.md5Bytes(data)

    // 实际分片数量
    val partCount = uploadTaskInfo.partCount

    val partIndex = uploadTaskInfo.partIndex
    val partSize = uploadTaskInfo.partSize

    val mediaType: MediaType? = "application/zip".toMediaTypeOrNull()
    val requestBody: RequestBody = RequestBody.create(mediaType, data)

    val bodyBuilder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    // The fileName field carries the file key, while the file part is named after the path's last
    // segment.
    bodyBuilder.addFormDataPart("fileName", fileKey)
        .addFormDataPart("file", fileName, requestBody)
        .addFormDataPart("hashCode", fileHashCode)
        .addFormDataPart("partHashCode", partHashCode)
        .addFormDataPart("partCount", partCount.toString())
        .addFormDataPart("partIndex", partIndex.toString())
        .addFormDataPart("partSize", partSize.toString())
        .addFormDataPart("appId", AppUtils2.getDeAppId2().toString())

    val multipartBody = bodyBuilder.build()
    val uploadData = UploadParam(
        fileName = fileKey,
        hashCode = fileHashCode,
        partHashCode = partHashCode,
        partCount = partCount,
        partIndex = partIndex,
        partSize = partSize
    )
    val result = FileReporter(multipartBody).reportResult(uploadData, 100)
    // Any result other than DELIVERED goes to onUploadFailure.
    if (result == ReportResult.DELIVERED) {
        task.listener.onUploadSuccess(uploadTaskInfo)
    } else {
        task.listener.onUploadFailure(uploadTaskInfo)
    }
}
