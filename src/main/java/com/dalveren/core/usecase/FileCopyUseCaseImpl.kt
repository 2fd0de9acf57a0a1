package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.BackgroundExecutor
import com.dalveren.logger.log.Logger2
import java.io.File
import java.io.IOException

/**
 * Copies srcPath to dstPath, each resolved against its own StorageScope; an existing destination is
 * overwritten and the source stays.
 */
internal class FileCopyUseCaseImpl(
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
        val tag = "[Copy file from $srcPath to $dstPath]"
        return try {
            val srcFile = fileUseCase.resolve(srcPath, srcWriteType)
            if (srcFile.exists()) {
                val dstFile = fileUseCase.resolve(dstPath, dstWriteType)
                Result2.Success(srcFile.copyTo(dstFile, overwrite = true))
            } else {
                logger?.error(baseContext, "[FileStorage]", "Copy failed, source file not found!!!")
                Result2.Failure("File [$srcPath] not found!!!")
            }
        } catch (e: IOException) {
            safeIOUseCase.logger.error(baseContext, "[FileStorage]", "$tag: $e")
            Result2.Failure("$tag: $e")
        } catch (e: SecurityException) {
            safeIOUseCase.logger.error(baseContext, "[FileStorage]", "$tag: $e")
            Result2.Failure("$tag: $e")
        }
    }
}
