package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.logger.log.Logger2
import java.io.IOException

/**
 * Holds the logger the file use cases use when they catch IOException or SecurityException.
 */
internal class SafeIOUseCase(val logger: Logger2) {
    /**
     * Runs block; an IOException or SecurityException is logged under operationLogName and becomes a
     * Failure instead of reaching the caller.
     */
    fun <T> safeIOCall(
        baseContext: BaseContext,
        operationLogName: String,
        block: () -> Result2<T>,
    ): Result2<T> {
        return try {
            block()
        } catch (e: IOException) {
            logger.error(baseContext, "[FileStorage]", "$operationLogName: $e")
            Result2.Failure("$operationLogName: $e")
        } catch (e: SecurityException) {
            logger.error(baseContext, "[FileStorage]", "$operationLogName: $e")
            Result2.Failure("$operationLogName: $e")
        }
    }
}
