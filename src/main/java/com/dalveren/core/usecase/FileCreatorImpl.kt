/*
 * Creates a new empty file at a path resolved for a storage scope, returning it as a Result2 from
 * inside safeIOCall.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.BackgroundExecutor
import java.io.File

internal class FileCreatorImpl(
    private val baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    private val safeIOUseCase: SafeIOUseCase,
    private val getFileUseCase: FilePathResolver,
) : FileFetchUseCase {
    override fun fetch(
        path: String,
        writeType: StorageScope,
    ): com.dalveren.core.filestorage.data.Result2<File> {
        return safeIOUseCase.safeIOCall(
            baseContext = baseContext,
            operationLogName = "[Create Empty File - $path]",
        ) {
            val file = getFileUseCase.resolve(path, writeType)
            // exists() is also true for a directory, so any existing entry ends in Failure and its
            // contents are left untouched.
            if (file.exists()) {
                return@safeIOCall com.dalveren.core.filestorage.data.Result2.Failure("File already exists")
            }
            val newFile = getFileUseCase.resolve(path, writeType)
            // createNewFile throws IOException when the parent directory is missing, so the block
            // exits by exception rather than by a Failure value.
            newFile.createNewFile()
            com.dalveren.core.filestorage.data.Result2.Success(newFile)
        }
    }
}
