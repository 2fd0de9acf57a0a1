package com.dalveren.luban.module.memoryleak.upload.db

import com.dalveren.luban.upload.UploadConfig
import com.dalveren.luban.upload.data.UploadTaskInfo
import java.io.File
import kotlin.math.min

class UploadTaskDb(uploadConfig: UploadConfig, dbName: String, version: Int) {
    val uploadConfig: UploadConfig = uploadConfig
    val dbName: String = dbName
    val version: Int = version

    /**
     * Rows are matched on file_key plus part_index. If no row matches, nothing is written, and if
     * the database is unavailable the call does nothing.
     */
    fun updateTaskInfo(uploadTaskInfo: UploadTaskInfo) {
        getTaskInfoTable().getDatabase()?.update(
            "task_info",
            TaskInfoTable.toContentValues(uploadTaskInfo),
            "file_key=? AND part_index=?",
            arrayOf(uploadTaskInfo.fileKey, uploadTaskInfo.partIndex.toString())
        )
    }

    /** The piece tasks stored for [fileKey]. */
    fun getTask(fileKey: String): ArrayList<UploadTaskInfo> = getTaskInfoTable().getTasksByFileKey(fileKey)

    /** The stored piece tasks of [fileKey] not uploaded yet. */
    fun getUncompletedTasks(fileKey: String): ArrayList<UploadTaskInfo> =
        getTask(fileKey).filterTo(ArrayList()) { !it.isCompleted }

    /**
     * Cuts the file at [filePath] into pieces of [PART_SIZE] bytes, the size one piece upload reads,
     * and stores one task for each; nothing is stored when the database is unavailable.
     */
    fun createTasks(fileKey: String, filePath: String) {
        val db = getTaskInfoTable().getDatabase() ?: return
        val fileSize = File(filePath).length()
        val partCount = ((fileSize + PART_SIZE - 1) / PART_SIZE).toInt()
        val now = System.currentTimeMillis()
        for (index in 0 until partCount) {
            val start = index * PART_SIZE
            val info = UploadTaskInfo(
                fileKey, filePath, fileSize, partCount, index,
                min(PART_SIZE, fileSize - start).toInt(), start, false, 0, now
            )
            db.insert("task_info", null, TaskInfoTable.toContentValues(info))
        }
    }

    // Its accessor is named apart from getTaskInfoTable() below, which callers use.
    @get:JvmName("taskInfoTableLazy")
    private val taskInfoTable: TaskInfoTable by lazy {
        TaskInfoTable(dbName, version)
    }

    fun getTaskInfoTable(): TaskInfoTable {
        return taskInfoTable
    }

    companion object {
        /** 512 KB: what UploadTasksCoroutine reads for one piece. */
        const val PART_SIZE = 512 * 1024L
    }
}
