package com.ixbevo.common.channel

import com.renreren.common.thread.ThreadManager2

/**
 * Runs channel work (connecting and disconnecting sessions) on the business thread, in the order it
 * was handed in, the same thread TcpAuthHandler starts its auth on.
 */
object BusinessExecutor {
    fun execute(block: () -> Unit) {
        ThreadManager2.getBusinessHandler().post(block)
    }
}
