/*
 * Moves a file between two storage-scoped paths with File.renameTo and returns a Result2 instead
 * of throwing. The path resolver turns each path into a File using that path's own scope. A
 * missing source, a false return from renameTo, or an IOException or SecurityException each
 * becomes a logged Failure with a message.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.BackgroundExecutor
import com.dalveren.logger.log.Logger2
import java.io.File
import java.io.IOException

internal class FileRenameUseCaseImpl(
    private val baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    private val safeIOUseCase: SafeIOUseCase,
    getFileUseCase: FilePathResolver,
    private val logger: Logger2?
) : FileCopyUseCase {
    private val fileUseCase: FilePathResolver = getFileUseCase

    override fun copy(
        srcPath: String,
        srcWriteType: StorageScope,
        dstPath: String,
        dstWriteType: StorageScope
    ): Result2<File> {
        val tag = "[Rename file from $srcPath to $dstPath]"
        return try {
            when {
                // The source is resolved here only to test that it exists, then resolved again on
                // the next line; a missing source fails before the destination is resolved at all.
                fileUseCase.resolve(srcPath, srcWriteType).exists() -> {
                    val srcFile = fileUseCase.resolve(srcPath, srcWriteType)
                    val dstFile = fileUseCase.resolve(dstPath, dstWriteType)
                    // renameTo reports most failures, such as a move across file systems, by
                    // returning false rather than throwing, so this case needs its own Failure.
                    if (srcFile.renameTo(dstFile)) {
                        Result2.Success(dstFile)
                    } else {
                        logger?.error(baseContext, "[FileStorage]", "$tag: renameTo returned false")
                        Result2.Failure("$tag: renameTo returned false")
                    }
                }
                else -> {
                    logger?.error(baseContext, "[FileStorage]", "Rename failed, source file not found!!!")
                    Result2.Failure("File [$srcPath] not found!!!")
                }
            }
        } catch (e: IOException) {
            // Exceptions are logged through safeIOUseCase's non-null logger, not the optional one
            // used above.
            safeIOUseCase.logger.error(baseContext, "[FileStorage]", "$tag: $e")
            Result2.Failure("$tag: $e")
        } catch (e: SecurityException) {
            safeIOUseCase.logger.error(baseContext, "[FileStorage]", "$tag: $e")
            Result2.Failure("$tag: $e")
        }
    }
}
