/*
 * Runs a write task supplied by the caller and turns an IOException or SecurityException it throws
 * into a logged Failure, so the caller gets a Result2 either way.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.WriteFileTask
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.BackgroundExecutor
import java.io.IOException

internal class FileWriteUseCaseImpl(
    private val baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    private val safeIOUseCase: SafeIOUseCase,
) : FileRequestUseCase {
    /**
     * The task's own result, Success or Failure, is returned untouched; only these two exception
     * types are caught, so any other exception still reaches the caller.
     */
    override fun execute(writeType: StorageScope.External, writeOperation: WriteFileTask): Result2<*> {
        return try {
            val result = writeOperation.invoke()
            result
        } catch (e: IOException) {
            safeIOUseCase.logger.error(baseContext, "[FileStorage]", "[Write File]: $e")
            Result2.Failure<Nothing>("[Write File]: $e")
        } catch (e: SecurityException) {
            safeIOUseCase.logger.error(baseContext, "[FileStorage]", "[Write File]: $e")
            Result2.Failure<Nothing>("[Write File]: $e")
        }
    }
}
