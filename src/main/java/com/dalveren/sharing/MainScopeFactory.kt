package com.dalveren.sharing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Makes the scope that Sharing launches its shares in: main thread, supervisor job.
 */
object MainScopeFactory : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope = MainScope()
}
