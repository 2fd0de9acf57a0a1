package com.dalveren.addon.logger.impl

import com.dalveren.addon.logger.LoggerPackageV2
import com.dalveren.core.context.BaseContext

/**
 * Concrete `LoggerPackageV2` with `DefaultLogger` as its logging provider.
 */
class LoggerImplV2(baseContext: BaseContext, loggerProvider: DefaultLogger) : LoggerPackageV2(baseContext, loggerProvider)
