package com.dalveren.addon.logger.impl

import com.dalveren.addon.logger.LoggerPackageV2
import com.dalveren.app.apm.rn_logger.RnAddonLoggerWrapper
import com.dalveren.core.context.BaseContext

/**
 * Concrete `LoggerPackageV2` with `DefaultLogger` as its logging provider, wrapped so that the APM
 * hears the React Native logs (RnAddonLoggerWrapper).
 */
class LoggerImplV2(baseContext: BaseContext, loggerProvider: DefaultLogger) :
    LoggerPackageV2(baseContext, RnAddonLoggerWrapper(loggerProvider))
