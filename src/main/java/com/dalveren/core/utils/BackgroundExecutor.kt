/*
 * Holds a lazily created coroutine scope on the main dispatcher, where one child's failure doesn't
 * cancel its siblings.
 */
package com.dalveren.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class BackgroundExecutor {
    private val supervisedIo: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
