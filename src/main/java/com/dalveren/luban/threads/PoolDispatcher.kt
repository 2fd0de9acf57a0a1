/*
 * A coroutine dispatcher that hands each block to ThreadPoolUtils for its pool type.
 */
package com.dalveren.luban.threads

import com.dalveren.threadpool.PoolType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class PoolDispatcher(private val type: PoolType) : CoroutineDispatcher() {
    /**
     * Adds LubanScope.exceptionHandler only when this dispatcher is the left operand of +. scope +
     * dispatcher goes through the scope's plus instead.
     */
    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context + LubanScope.exceptionHandler)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        ThreadPoolUtils.executeOn(block, type)
    }
}
