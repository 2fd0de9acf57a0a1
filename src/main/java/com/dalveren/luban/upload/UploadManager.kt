/*
 * Keeps the database of file pieces being uploaded and reacts to each piece's result.
 * executeUploadTasks hands a batch to UploadTasksCoroutine with this manager as its listener. Each
 * piece then reports back through onUploadSuccess or onUploadFailure. On success the piece row is
 * marked completed. Once every row for the file key is completed, the rows are removed, the local
 * file is deleted and the dispatcher is given the file key.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.koom.KoomFileEventDispatcher
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.module.memoryleak.upload.db.UploadTaskDb
import com.dalveren.luban.module.memoryleak.upload.listener.UploadListener
import com.dalveren.luban.upload.data.UploadTaskInfo
import java.io.File
import kotlinx.coroutines.launch

class UploadManager(
    val lubanUploader: UploadChecker,
    val fileUploadListener: KoomFileEventDispatcher,
    val dbName: String,
    val dbVersion: Int,
) : UploadListener {
    /**
     * Built on first access from the uploader's config, name and version, so all callers share one
     * instance.
     */
    private val dbHelper: UploadTaskDb by lazy {
        UploadTaskDb(
            lubanUploader.uploadConfig,
            dbName,
            dbVersion
        )
    }

    fun getUploadDao(): UploadTaskDb {
        return dbHelper
    }

    override fun onUploadSuccess(uploadTaskInfo: UploadTaskInfo) {
        LLog.verbose(TAG, "piece upload succeed, index: ${uploadTaskInfo.partIndex}")
        uploadTaskInfo.isCompleted = true
        getUploadDao().updateTaskInfo(uploadTaskInfo)
        // 校验文件是否被全部上传
        val dao = getUploadDao()
        val isFinishUpload = run {
            // all() is true for an empty list, so a file key with no stored rows also counts as
            // finished.
            dao.getTaskInfoTable().getTasksByFileKey(uploadTaskInfo.fileKey).all {
                it.isCompleted
            }.also {
                if (it) {
                    // 每一项分批全部更新完成
                    dao.getTaskInfoTable().deleteTaskByFileKey(uploadTaskInfo.fileKey)
                }
            }
        }
        // 上传完成后，删除本地文件
        if (isFinishUpload) {
            val filePath = uploadTaskInfo.filePath
            // A blank or empty path passes null instead of a File.
            FileOperations.deleteFile(if (filePath.all { Character.isWhitespace(it) }) null else File(filePath))
            fileUploadListener.onTimeout(uploadTaskInfo.fileKey)
        }
    }

    override fun onUploadFailure(uploadTaskInfo: UploadTaskInfo) {
        uploadTaskInfo.retryCount += 1
        getUploadDao().updateTaskInfo(uploadTaskInfo)
    }

    fun executeUploadTasks(uploadTask: ArrayList<UploadTaskInfo>) {
        runCatching {
            UploadExecutors.uploadScopeLazy.value.launch {
                UploadTasksCoroutine(
                    this,
                    uploadTask,
                    this@UploadManager
                ).execute()
            }
        }.onFailure { e ->
            LLog.print(TAG, "executeUploadTasks, err msg: ${e.message}")
        }

    }

    companion object {
        private const val TAG = "UPLOAD_UploadManager"
    }

}
