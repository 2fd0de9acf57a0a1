package com.dalveren.core.filestorage

import com.dalveren.core.filestorage.data.Result2

/**
 * A write to run inside the file storage's write use case, which turns its I/O failures into a
 * Result2.Failure; the task returns its own result.
 */
fun interface WriteFileTask {
    fun invoke(): Result2<*>
}
