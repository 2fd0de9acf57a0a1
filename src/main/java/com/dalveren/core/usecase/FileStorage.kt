/*
 * Declares a constructor that keeps only the optional logger as a property. The other arguments
 * are accepted but not stored.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.utils.BackgroundExecutor
import com.dalveren.logger.log.Logger2

class FileStorage internal constructor(
    baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    safeIOUseCase: SafeIOUseCase,
    getFileUseCase: FilePathResolver,
    private val logger: Logger2?,
)
