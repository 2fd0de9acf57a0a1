package com.dalveren.luban.module.memoryleak.upload.db

import com.dalveren.luban.upload.UploadConfig
import com.dalveren.luban.upload.data.UploadTaskInfo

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

    private val taskInfoTable: TaskInfoTable by lazy {
        TaskInfoTable(dbName, version)
    }

    fun getTaskInfoTable(): TaskInfoTable {
        return taskInfoTable
    }
}
