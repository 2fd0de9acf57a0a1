/*
 * Each call returns a new scope on the Default dispatcher. Its SupervisorJob keeps one child's
 * failure from cancelling its siblings.
 */
package com.dalveren.arch.network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object CoroutineScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
