package com.dalveren.sharing

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs [block] on [dispatcher], or in the caller's own context when no dispatcher is given.
 */
internal suspend fun <T> withContextNullable(
    dispatcher: CoroutineDispatcher?,
    block: suspend CoroutineScope.() -> T,
): T = if (dispatcher == null) coroutineScope(block) else withContext(dispatcher, block)
