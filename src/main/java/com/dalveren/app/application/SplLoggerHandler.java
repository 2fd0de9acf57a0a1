/*
 * Forwards each tracker info message to SpLoggerHelper's shared instance through log$default,
 * passing only the message and leaving the other parameters to that call.
 */
package com.dalveren.app.application;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.shopeetracker.utils.LoggerHandler;

import org.jetbrains.annotations.NotNull;

public final class SplLoggerHandler implements LoggerHandler {
    @Override // com.dalveren.shopeetracker.utils.LoggerHandler
    public final void info(@NotNull String msg) {
        SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, msg, null, 6);
    }
}
