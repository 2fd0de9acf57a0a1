/*
 * Uploads a KOOM heap dump in two stages: it first builds a FileMetaParam from the KoomInfo and
 * its first portal entry and reports it through PortalReporter, then uploads the file at filePath
 * in pieces. If the metadata cannot be built or is not DELIVERED, the failure is sent to
 * UploadResumer.koomStore by ordinal and fileKey, and the file named fileName is deleted before
 * returning. The upload stage checks the uploader's conditions, file presence and size, then
 * creates or reuses piece tasks for fileKey and executes the uncompleted ones.
 */
package com.dalveren.luban.module.koom.business.upload

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.module.koom.business.KoomFileManager
import com.dalveren.luban.module.koom.data.FileMetaParam
import com.dalveren.luban.module.koom.data.KoomInfo
import com.dalveren.luban.report.reporter_http.PortalReporter
import com.dalveren.luban.upload.UploadStatus
import java.io.File

internal suspend fun koomUpload(
    filePath: String,
    koomInfo: KoomInfo,
    fileKey: String,
    fileName: String,
) {
    // Nullable so that the catch can clear it; null after the try means the metadata could not be
    // built.
    var fileMetaParam: FileMetaParam? = null
    try {
        // Only the first portal entry is used. Missing app, device, session or user info becomes
        // an empty string, and any exception thrown while building ends in the catch.
        val portalInfoEntry = koomInfo.portalInfo?.entries?.get(0)
        val appInfo = portalInfoEntry?.appInfo
        val deviceInfo = portalInfoEntry?.deviceInfo
        fileMetaParam = FileMetaParam()
        fileMetaParam.let { param ->
            param.appVersion = appInfo?.versionName ?: ""
            param.buildUuid = appInfo?.buildUuid ?: ""
            param.createAt = koomInfo.dumpTime
            param.deviceId = deviceInfo?.deviceUuid ?: ""
            param.dumpReason = koomInfo.dumpReason
            param.fileName = koomInfo.reportKey
            val leakHprof = File(filePath)
            // A missing file gives -1 here instead of stopping the metadata report.
            param.fileSize = if (leakHprof.exists()) {
                leakHprof.length()
            } else {
                -1
            }
            param.issueType = koomInfo.reportType
            param.osVersion = deviceInfo?.osVersion ?: ""
            param.region = appInfo?.region?.uppercase() ?: ""
            param.sessionId = portalInfoEntry?.sessionInfo?.id ?: ""
            param.userId = portalInfoEntry?.userInfo?.userId ?: ""
        }
    } catch (e: Throwable) {
        LLog.e("KOOM_KoomUploader", "getUploadDetaData, err: ${e.message}")
        fileMetaParam = null
    }

    if (fileMetaParam != null) {
        // Any result other than DELIVERED stops the flow, so the file is never uploaded without
        // metadata that the portal accepted.
        if (PortalReporter.reportLeakHprofFileMetaInfo(fileMetaParam, 100) != ReportResult.DELIVERED) {
            UploadResumer.koomStore.apply {
                onStatus(UploadStatus.REQUEST_META_INFO_API_FAIL.ordinal, fileKey)
            }
            LLog.d("KOOM_KoomUploader", "start delete zip file, Path: $filePath")
            KoomFileManager.deleteFile(fileName)
            return
        }
    } else {
        LLog.e("KOOM_KoomUploader", "upload, getUploadDetaData failed")
        UploadResumer.koomStore.apply {
            onStatus(
                UploadStatus.CREATE_META_INFO_PARAM_FAIL.ordinal,
                fileKey
            )
        }
        // Same cleanup as a failed report: record the status, delete the file and skip the upload.
        KoomFileManager.deleteFile(fileName)
        return
    }

    // 到此，元数据提交成功，准备上传文件
    val task = filePath

    task.apply {
        val mUploader = UploadResumer.uploader
        LLog.d("UPLOAD_LubanUploader", "upload File")

        // When this check fails, only a debug log is written; no status is recorded and the file
        // is not deleted.
        if (mUploader.checkUploadConditions(fileKey)) {
            val taskManager = mUploader.uploadManager
            LLog.d("UPLOAD_UploadManager", "uploap File, fileKey:$fileKey, filePath: $task")
            val zipFile = File(task)
            // An empty file is reported the same way as a missing one.
            if (!zipFile.exists() || zipFile.length() == 0L) {
                LLog.e("UPLOAD_UploadManager", "upload: file: $task not exist or empty")
                taskManager.fileUploadListener.onStatus(
                    UploadStatus.FILE_NOT_EXIST.ordinal,
                    fileKey
                )
                return@apply
            }
            val maxUploadFileSize: Int = taskManager.lubanUploader.uploadConfig.uploadFileMaxSize.toInt()
            // Whole megabytes after integer division, so a 5,767,168-byte file counts as 5 and is
            // rejected with a limit of 5 but passes with a limit of 6.
            if (zipFile.length() / 1024 / 1024 >= maxUploadFileSize) {
                LLog.e(
                    "UPLOAD_UploadManager",
                    "upload: file size ${zipFile.length() / 1024F / 1024F} exceed the max-upload-file-size ${maxUploadFileSize / 1024F / 1024F}"
                )
                taskManager.fileUploadListener.onStatus(
                    UploadStatus.FILE_TOO_BIG.ordinal,
                    fileKey
                )
                return@apply
            }
            taskManager.apply {
                // 如果数据库中，该文件没有生成切片任务，则去重新生成切片任务
                if (getUploadDao().getTask(fileKey).isEmpty()) {
                    getUploadDao().createTasks(fileKey, task)
                }
                val uploadTask = getUploadDao().getUncompletedTasks(fileKey)
                // An empty list covers both a failed task creation and a key whose pieces are all
                // complete, and both cases report the same status.
                if (uploadTask.isEmpty()) {
                    LLog.e("UPLOAD_UploadManager", "create task Failed, or not uncompleted task for this key")
                    fileUploadListener.onStatus(
                        UploadStatus.CREATE_PIECE_UPLOAD_TASK_FAIL.ordinal,
                        fileKey
                    )
                } else {
                    fileUploadListener.onWarning(fileKey)
                    executeUploadTasks(uploadTask)
                }
            }
        } else {
            LLog.d("UPLOAD_LubanUploader", "uploadFile checked failed")
        }
    }
}
