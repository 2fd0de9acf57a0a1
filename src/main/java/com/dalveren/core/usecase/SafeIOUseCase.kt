package com.dalveren.core.usecase

import com.dalveren.logger.log.Logger2

/**
 * Holds the logger the file use cases use when they catch IOException or SecurityException.
 */
internal class SafeIOUseCase(val logger: Logger2)
