/*
 * Runs suspend blocks on one lazily created coroutine scope, logging exceptions from the launch or
 * from the block instead of letting them escape.
 */
package com.dalveren.diskusagemanager.util

import com.ixtefen.android.appkit.logging.AppLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BackgroundExecutor {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings; Main is only
     * the default dispatcher, replaced by the one passed to execute.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    fun execute(dispatchers: CoroutineDispatcher, job: suspend CoroutineScope.() -> Unit): Job? {
        return try {
            scope.launch(context = dispatchers) {
                if (isActive) {
                    try {
                        job()
                    } catch (error: Exception) {
                        AppLogger.log(error.toString())
                    }
                }
            }
        } catch (e: Exception) {
            // Returning null tells the caller that nothing was launched.
            AppLogger.log("$e")
            null
        }
    }
}
