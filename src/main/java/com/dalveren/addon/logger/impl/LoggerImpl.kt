/*
 * Binds LoggerPackage to a DefaultLogger provider and adds no behaviour of its own.
 */
package com.dalveren.addon.logger.impl

import com.dalveren.addon.logger.LoggerPackage
import com.dalveren.core.context.BaseContext

class LoggerImpl(baseContext: BaseContext, loggerProvider: DefaultLogger) : LoggerPackage(baseContext, loggerProvider)
