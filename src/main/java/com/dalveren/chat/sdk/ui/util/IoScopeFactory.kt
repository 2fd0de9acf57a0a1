/*
 * Creates the IO coroutine scope that AppSingletons shares. Its SupervisorJob keeps one failed
 * child from cancelling the others, work runs on Dispatchers.IO, and ExceptionLogHandler is part
 * of the context.
 */
package com.dalveren.chat.sdk.ui.util

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object IoScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(
            SupervisorJob() + Dispatchers.IO + ExceptionLogHandler(CoroutineExceptionHandler)
        )
    }
}
