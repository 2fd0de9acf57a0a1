package com.dalveren.datacollection.common.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Coroutine scopes of the data collectors; a failed collection does not cancel the others.
 */
object CollectionScopes {

    /** Runs on the main thread, for work that touches views such as the clipboard listeners. */
    @JvmStatic
    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
