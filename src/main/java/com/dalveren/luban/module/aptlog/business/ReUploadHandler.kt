/*
 * Persists a JSON list of log tasks whose file uploads failed, and retries them later.
 * saveFailedFileInfo adds an entry with the task, its file paths and the time of the first
 * failure. retryUploadFailedFiles deletes the files of entries older than seven days, re-submits
 * the rest through LogUploadHandler, and stores the list without the expired and completed
 * entries. The final write of each method holds the lock on this object, and the retry merges in
 * entries saved while it ran.
 */
package com.dalveren.luban.module.aptlog.business

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.api.aptlog.LogTaskState
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.common.utils.gson.GsonHelper
import java.io.File

internal object ReUploadHandler {

    private const val FAILED_FILE_INFO_KEY = "apt_failed_files"
    /**
     * Seven days in milliseconds is 604,800,000, which still fits in an Int.
     */
    private const val MAX_DELAY_TIME = 7 * 24 * 60 * 60 * 1000 // 最大延迟时长7天

    /**
     * Equality and hash use only taskId and traceId. Entries for the same task with other paths or
     * times therefore count as duplicates in contains, in removeAll and in the in check.
     */
    data class FailedTaskInfo(val task: LogTask, val filePathList: MutableList<String>, val firstUploadTime: Long) {
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }
            if (other !is FailedTaskInfo) {
                return false
            }
            return other.task.taskId == task.taskId && other.task.traceId == task.traceId
        }

        override fun hashCode(): Int {
            var hashCode = 17
            hashCode = 31 * hashCode + (task.taskId?.toInt() ?: 0)
            hashCode = 31 * hashCode + (task.traceId?.hashCode() ?: 0)
            return hashCode
        }
    }

    /**
     * Strips each successfully uploaded path from the shared entry, and once none remain, adds the
     * entry to completedTasks. For example, paths [a, b] with {a: true, b: false} leave [b], and
     * the entry is not completed.
     */
    private class UploadStatusCallback(private val failedTask: FailedTaskInfo, private val completedTasks: MutableList<FailedTaskInfo>) :
        UploadCallback {
        override fun onUploadResult(statusMap: Map<File, Boolean>) {
            val successFiles = statusMap.filterValues {
                it
            }
            failedTask.filePathList.removeAll(successFiles.map { it.key.path })
            if (failedTask.filePathList.isEmpty()) {
                completedTasks.add(failedTask)
            }
        }
    }

    /**
     * 检查存储的待重传文件是否满足以下规则：
     * 1、最大延迟时长7天，首次上次时间若超过7天则删除文件；
     * 2、文件名后缀为_reupload，表明需要重传；
     *
     * 满足条件则尝试上传，成功后会从任务列表删除
     */
    suspend fun retryUploadFailedFiles() {
        // Any exception, such as malformed stored JSON, is logged and not thrown to the caller.
        runCatching {
            val fileInfoStr = MmkvManager.getString(FAILED_FILE_INFO_KEY)
            if (fileInfoStr.isNullOrEmpty()) {
                LLog.v("ReUploadHandler", "retryUploadFailedFiles, not find upload failed files, skip")
                return
            }
            val fileTaskList = Gson().fromJson<List<FailedTaskInfo>>(fileInfoStr, object : TypeToken<List<FailedTaskInfo>>() {}.type)
            // An entry exactly seven days old is still retried, because the retry filter uses <=.
            val overdueFailedFileTaskList = fileTaskList.filter {
                System.currentTimeMillis() - it.firstUploadTime > MAX_DELAY_TIME
            }
            // 需要删除本地文件
            val overdueFilePathList = overdueFailedFileTaskList.flatMap { it.filePathList }
            overdueFilePathList.forEach {
                FileOperations.deleteFileOrDir(if (it.isBlank()) null else File(it))
            }
            val completedFailedTaskList = mutableListOf<FailedTaskInfo>()
            // 需要延后处理的任务列表
            val changingStateFailedFileTaskList = fileTaskList.filter {
                System.currentTimeMillis() - it.firstUploadTime <= MAX_DELAY_TIME
            }.map {
                // The entries are changed in place, so the objects in fileTaskList also carry the
                // re-upload origin and the incomplete state.
                it.apply {
                    task.origin = AptLogSource.RE_UPLOAD
                    task.state = LogTaskState.INCOMPLETE
                }
            }
            // Files whose name lacks "_reupload" are not sent, so their paths stay in the entry
            // until it expires.
            changingStateFailedFileTaskList.forEach { info ->
                LogUploadHandler.upload(
                    files = info.filePathList.map { File(it) }.filter { it.name.contains("_reupload") },
                    task = info.task,
                    callback = UploadStatusCallback(info, completedFailedTaskList)
                )
            }
            // Besides overdue tasks, only tasks whose callbacks have already cleared every path by
            // this point are removed.
            val copyFailedList = fileTaskList.toMutableList()
            // 将上报成功的任务信息从失败列表中删除
            copyFailedList.removeAll(completedFailedTaskList)
            copyFailedList.removeAll(overdueFailedFileTaskList)
            // Re-reads storage under the lock and appends only entries absent from the first
            // snapshot, so tasks saved meanwhile by saveFailedFileInfo are not overwritten.
            synchronized(this) {
                val latestStr = MmkvManager.getString(FAILED_FILE_INFO_KEY)
                if (!latestStr.isNullOrEmpty()) {
                    val latestList = Gson().fromJson<List<FailedTaskInfo>>(latestStr, object : TypeToken<List<FailedTaskInfo>>() {}.type)
                    copyFailedList.addAll(latestList.filter { it !in fileTaskList })
                }
                MmkvManager.putString(FAILED_FILE_INFO_KEY, GsonHelper.toJson(copyFailedList) ?: "")
            }
        }.onFailure {
            LLog.e("ReUploadHandler", "retryUploadFailedFiles, err: $it")
        }
    }

    @Synchronized
    fun saveFailedFileInfo(task: LogTask, filePathList: ArrayList<String>) {
        runCatching {
            val fileInfoStr = MmkvManager.getString(FAILED_FILE_INFO_KEY)
            val fileTaskList = mutableListOf<FailedTaskInfo>()
            if (!fileInfoStr.isNullOrEmpty()) {
                runCatching {
                    val existList = Gson().fromJson<List<FailedTaskInfo>>(fileInfoStr, object : TypeToken<List<FailedTaskInfo>>() {}.type)
                    fileTaskList.addAll(existList)
                }.onFailure {
                    LLog.e("ReUploadHandler", "saveFailedFileInfo, get exist file list failed!")
                }
            }
            val newFailedInfo = FailedTaskInfo(task, filePathList.toMutableList(), System.currentTimeMillis())
            if (!fileTaskList.contains(newFailedInfo)) {
                fileTaskList.add(newFailedInfo)
                MmkvManager.putString(FAILED_FILE_INFO_KEY, GsonHelper.toJson(fileTaskList) ?: "")
            }
        }.onFailure {
            LLog.e("ReUploadHandler", "saveFailedFileInfo, err: ${it.message}")
        }
    }
}
