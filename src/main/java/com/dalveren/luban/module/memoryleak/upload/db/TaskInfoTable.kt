/*
 * Reads and writes task_info rows, each one piece of a file upload, and maps them to and from
 * UploadTaskInfo. The database opens lazily on first use through TaskInfoDbHelper, and that result
 * is kept for this instance. Every method that gets a null database returns an empty list or does
 * nothing, so it never throws. toContentValues and fromCursor use the same column names as columns
 * and the CREATE statement in TaskInfoDbHelper, so a new column must be added in all four places.
 */
package com.dalveren.luban.module.memoryleak.upload.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.upload.data.UploadTaskInfo

class TaskInfoTable(val dbName: String, val version: Int) {

    /**
     * Projection for every query here; it leaves out _id, so fromCursor never reads the row id.
     */
    val columns = arrayOf(
        "file_key", "file_path", "file_size", "part_count", "part_index",
        "part_size", "part_start_pos", "is_completed", "retry_count", "create_time"
    )

    // Null when no application context is set or the database cannot be opened.
    private val openedDatabase: SQLiteDatabase? by lazy {
        // A failure to open is caught and cached as null; since lazy runs only once, a later call
        // does not retry on this instance.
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
        return openedDatabase
    }

    fun getAllTasks(): ArrayList<UploadTaskInfo> {
        val taskList = arrayListOf<UploadTaskInfo>()
        getDatabase()?.apply {
            // distinct is true, so rows whose ten selected columns are all equal come back once,
            // even though their _id values differ.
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
            // distinct is false, unlike getAllTasks and queryTasks, so duplicate piece rows of one
            // file are all returned.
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

    /** Deletes every part row of the file [fileKey]. */
    fun deleteTaskByFileKey(fileKey: String) {
        // When the database could not be opened, no row is removed and nothing reports it.
        getDatabase()?.delete("task_info", "file_key=?", arrayOf(fileKey))
    }

    /**
     * selection is raw SQL with ? placeholders filled in order from selectionArgs; for example
     * "is_completed=?" with arrayOf("0") returns the pieces not yet uploaded, and a null selection
     * returns all rows.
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
        /**
         * Puts no _id, so an insert gets a new autoincremented id and an update leaves the
         * existing id as it is.
         */
        fun toContentValues(uploadTaskInfo: UploadTaskInfo): ContentValues {
            return ContentValues().apply {
                put("file_key", uploadTaskInfo.fileKey)
                put("file_path", uploadTaskInfo.filePath)
                put("file_size", uploadTaskInfo.fileSize)
                put("part_count", uploadTaskInfo.partCount)
                put("part_index", uploadTaskInfo.partIndex)
                put("part_size", uploadTaskInfo.partSize)
                put("part_start_pos", uploadTaskInfo.partStartPos)
                put("is_completed", if (uploadTaskInfo.isCompleted) 1 else 0)
                put("retry_count", uploadTaskInfo.retryCount)
                put("create_time", uploadTaskInfo.createTime)
            }
        }

        /**
         * Looks each column up by name, so the cursor's column order does not matter as long as
         * all ten names are present.
         */
        fun fromCursor(cursor: Cursor): UploadTaskInfo {
            return UploadTaskInfo().apply {
                fileKey = cursor.getString(cursor.getColumnIndex("file_key"))
                filePath = cursor.getString(cursor.getColumnIndex("file_path"))
                fileSize = cursor.getLong(cursor.getColumnIndex("file_size"))
                partCount = cursor.getInt(cursor.getColumnIndex("part_count"))
                partIndex = cursor.getInt(cursor.getColumnIndex("part_index"))
                partSize = cursor.getInt(cursor.getColumnIndex("part_size"))
                partStartPos = cursor.getLong(cursor.getColumnIndex("part_start_pos"))
                // Only a stored 1 reads as completed; 0 or any other value reads as not completed.
                isCompleted = cursor.getInt(cursor.getColumnIndex("is_completed")) == 1
                retryCount = cursor.getInt(cursor.getColumnIndex("retry_count"))
                createTime = cursor.getLong(cursor.getColumnIndex("create_time"))
            }
        }
    }
}
