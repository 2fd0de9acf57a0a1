/*
 * Deletes the file at a path in external storage, reporting Success with Unit or a Failure that
 * names the file. The parameter type allows only StorageScope.External.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.BackgroundExecutor

internal class FileDeleterImpl(
    private val baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    private val safeIOUseCase: SafeIOUseCase,
    private val getFileUseCase: FilePathResolver,
) : FileQueryUseCase {
    override fun query(
        path: String,
        writeType: StorageScope.External,
    ): com.dalveren.core.filestorage.data.Result2<Unit> {
        return safeIOUseCase.safeIOCall(
            baseContext = baseContext,
            operationLogName = "[Delete File : $path]",
        ) {
            val file = getFileUseCase.resolve(path, writeType)
            // delete returns false for a missing file or a non-empty directory, so both end as
            // Failure. For example, an absent notes.txt yields "Failed to delete file: notes.txt".
            if (file.delete()) {
                com.dalveren.core.filestorage.data.Result2.Success(Unit)
            } else {
                com.dalveren.core.filestorage.data.Result2.Failure("Failed to delete file: ${file.name}")
            }
        }
    }
}
