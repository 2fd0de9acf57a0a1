/*
 * Makes sure a directory exists at a path resolved for a storage scope, and returns it as a
 * Result2. The work runs through safeIOCall, which is given the context and a log label.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.BackgroundExecutor
import java.io.File

internal class DirectoryCreatorImpl(
    private val baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    private val safeIOUseCase: SafeIOUseCase,
    private val getFileUseCase: FilePathResolver,
) : FileCreateUseCase {
    override fun create(
        path: String,
        writeType: StorageScope,
    ): com.dalveren.core.filestorage.data.Result2<File> {
        return safeIOUseCase.safeIOCall(
            baseContext = baseContext,
            operationLogName = "[Create Empty Directory - $path]",
        ) {
            val file = getFileUseCase.resolve(path, writeType)
            // A regular file already at the path gives Failure instead of being replaced.
            if (file.exists() && !file.isDirectory) {
                return@safeIOCall com.dalveren.core.filestorage.data.Result2.Failure("File exists and is not a directory")
            }
            // An existing directory succeeds without touching the disk, so repeated calls return
            // the same Success.
            if (file.exists() && file.isDirectory) {
                return@safeIOCall com.dalveren.core.filestorage.data.Result2.Success(file)
            }
            // mkdirs also creates any missing parents. It returns false when the directory or one
            // of its parents could not be made.
            val directoryCreated = file.mkdirs()
            if (directoryCreated) {
                return@safeIOCall com.dalveren.core.filestorage.data.Result2.Success(file)
            }
            return@safeIOCall com.dalveren.core.filestorage.data.Result2.Failure("file.mkdirs() returned false")
        }
    }
}
