/*
 * Always posts the block, even when called on the handler's own looper, unlike
 * ImmediateHandlerExecutor.
 */
package com.dalveren.luban.threads

internal class PostingHandlerExecutor(private val handler: AsyncHandler) : RunnableExecutor {
    override fun execute(block: Runnable) {
        handler.post(block)
    }
}
