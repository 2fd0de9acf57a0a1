package com.dalveren.luban.module.memoryleak.upload.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.upload.data.UploadTaskInfo

class TaskInfoTable(val dbName: String, val version: Int) {

    /**
     * Projection read by all queries; it omits _id. fromCursor looks columns up by name, so the
     * order here is free, but each name must exist in task_info.
     */
    val columns = arrayOf(
        "file_key", "file_path", "file_size", "part_count", "part_index",
        "part_size", "part_start_pos", "is_completed", "retry_count", "create_time"
    )

    // Null when no application context is set or the database cannot be opened.
    private val database: SQLiteDatabase? by lazy {
        // Runs once per instance, so a failed open is not retried. Opening the database writably
        // is what makes the helper create or upgrade the table.
        try {
            AppContext.context?.let {
                TaskInfoDbHelper(this, it, dbName, version)
                    .writableDatabase
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun getDatabase(): SQLiteDatabase? {
        return database
    }

    /**
     * Returns an empty list, not null, when the database is unavailable.
     */
    fun getAllTasks(): ArrayList<UploadTaskInfo> {
        val taskList = arrayListOf<UploadTaskInfo>()
        getDatabase()?.apply {
            // distinct is true but _id is not projected, so two rows equal in every listed column
            // come back as one.
            val cursor = this.query(true, "task_info", columns, null, null, null, null, null, null)
            while (cursor.moveToNext()) {
                taskList.add(TaskInfoTable.fromCursor(cursor))
            }
            cursor.close()
        }
        return taskList
    }

    fun getTasksByFileKey(fileKey: String): ArrayList<UploadTaskInfo> {
        val taskList = arrayListOf<UploadTaskInfo>()
        getDatabase()?.apply {
            // Not distinct, unlike the other queries: every row for the key is returned,
            // duplicates included.
            val cursor = this.query(
                false,
                "task_info",
                columns,
                "file_key=?",
                arrayOf(fileKey),
                null,
                null,
                null,
                null
            )
            while (cursor.moveToNext()) {
                taskList.add(TaskInfoTable.fromCursor(cursor))
            }
            cursor.close()
        }
        return taskList
    }

    /**
     * selection is raw SQL over task_info columns. A null selection with null args returns all
     * rows, deduplicated as in getAllTasks.
     */
    fun queryTasks(
        selection: String?,
        selectionArgs: Array<String>?
    ): ArrayList<UploadTaskInfo> {
        val taskList = arrayListOf<UploadTaskInfo>()
        getDatabase()?.apply {
            val cursor = this.query(
                true,
                "task_info",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null,
                null
            )
            while (cursor.moveToNext()) {
                taskList.add(fromCursor(cursor))
            }
            cursor.close()
        }
        return taskList
    }

    companion object {
        fun toContentValues(uploadTaskInfo: UploadTaskInfo): ContentValues {
            return ContentValues().apply {
                put("file_key", uploadTaskInfo.file_key)
                put("file_path", uploadTaskInfo.file_path)
                put("file_size", uploadTaskInfo.file_size)
                put("part_count", uploadTaskInfo.part_count)
                put("part_index", uploadTaskInfo.part_index)
                put("part_size", uploadTaskInfo.part_size)
                put("part_start_pos", uploadTaskInfo.part_start_pos)
                // Stored as 1 or 0; fromCursor reads only 1 as true.
                put("is_completed", if (uploadTaskInfo.is_completed) 1 else 0)
                put("retry_count", uploadTaskInfo.retry_count)
                put("create_time", uploadTaskInfo.create_time)
            }
        }

        fun fromCursor(cursor: Cursor): UploadTaskInfo {
            return UploadTaskInfo().apply {
                file_key = cursor.getString(cursor.getColumnIndex("file_key"))
                file_path = cursor.getString(cursor.getColumnIndex("file_path"))
                file_size = cursor.getLong(cursor.getColumnIndex("file_size"))
                part_count = cursor.getInt(cursor.getColumnIndex("part_count"))
                part_index = cursor.getInt(cursor.getColumnIndex("part_index"))
                part_size = cursor.getInt(cursor.getColumnIndex("part_size"))
                part_start_pos = cursor.getLong(cursor.getColumnIndex("part_start_pos"))
                is_completed = cursor.getInt(cursor.getColumnIndex("is_completed")) == 1
                retry_count = cursor.getInt(cursor.getColumnIndex("retry_count"))
                create_time = cursor.getLong(cursor.getColumnIndex("create_time"))
            }
        }
    }
}
