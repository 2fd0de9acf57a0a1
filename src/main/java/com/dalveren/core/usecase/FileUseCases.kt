/*
 * Declares a class whose internal constructor takes file dependencies without storing any of them.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.utils.BackgroundExecutor

class FileUseCases internal constructor(
    baseContext: BaseContext,
    backgroundExecutor: BackgroundExecutor,
    safeIOUseCase: SafeIOUseCase,
    getFileUseCase: FilePathResolver,
)
