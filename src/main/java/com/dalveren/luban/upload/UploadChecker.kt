/*
 * Decides whether a file may be uploaded now and restarts unfinished piece uploads. The
 * UploadManager is built lazily by UploadTaskFactory from dbName and retryCount, so those must be
 * set before uploadManager, getAllTasks or resumeUploadFiles is first used; later changes do not
 * reach it. resumeUploadFiles takes the distinct file keys from the task table and hands each
 * file's uncompleted pieces to the manager. When checkUploadConditions refuses, it tells the
 * listener with NOT_MEET_UPLOAD_CONDITION.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.koom.KoomFileEventDispatcher
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.net.NetworkUtils2

class UploadChecker(val fileUploadListener: KoomFileEventDispatcher) {
    var dbName: String = "apm_upload.db"
    var retryCount: Int = 1
    private val uploadTaskFactoryLazy: Lazy<UploadManager> = lazy(UploadTaskFactory(this))
    private val uploadTaskFactory: UploadManager by uploadTaskFactoryLazy

    var uploadConfig: UploadConfig = UploadConfig()

    /** The manager that runs this uploader's piece uploads. */
    val uploadManager: UploadManager
        get() = uploadTaskFactory

    /** The keys of the files that still have piece tasks stored. */
    fun getAllTasks(): List<String> =
        uploadManager.getUploadDao().getTaskInfoTable().getAllTasks().map { it.fileKey }.distinct()

    /** Starts again the unfinished pieces of every stored file. */
    fun resumeUploadFiles() {
        getAllTasks().forEach { fileKey ->
            val tasks = uploadManager.getUploadDao().getUncompletedTasks(fileKey)
            // Files whose pieces are all done are skipped.
            if (tasks.isNotEmpty()) {
                uploadManager.executeUploadTasks(tasks)
            }
        }
    }

    fun checkUploadConditions(filePath: String): Boolean {
        // An initialized AppContext passes at once without a network check; otherwise a connection
        // is needed, plus Wi-Fi when uploadOnlyWifi is set.
        val hasMeetCondition = if (AppContext.isInitialized) {
            true
        } else if (!NetworkUtils2.isNetworkConnected()) {
            LLog.verbose(TAG, "not network")
            false
        } else if (!uploadConfig.uploadOnlyWifi || NetworkUtils2.getNetworkStatus() == NetworkStatus.NETWORK_STATUS_WIFI) {
            // 打开 uploadOnlyWifi 开关后只在 wifi 的情况下上传
            true
        } else {
            LLog.verbose(TAG, "not wifi, but uploadOnlyWifi set")
            false
        }
        if (!hasMeetCondition) {
            // The status is sent as the enum ordinal, so its meaning depends on UploadStatus's
            // declaration order.
            fileUploadListener.onStatus(UploadStatus.NOT_MEET_UPLOAD_CONDITION.ordinal, filePath)
            LLog.print(UPLOADER_TAG, "not meet upload condition, skip")
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "UploadChecker"
        private const val UPLOADER_TAG = "UPLOAD_LubanUploader"
    }

}
