/*
 * Creates threads named from the factory prefix and the thread id, so prefix "io" and id 42 give
 * "io_42". It also reduces each thread's stack size when StackSizeFix reports that this is needed.
 */
package com.ixbevo.dynamo.thread

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.util.concurrent.ThreadFactory

internal class NamedThreadFactory2(private val mName: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable)
        thread.name = "${mName}_${thread.id}"
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread)
            }
        } catch (ex: Throwable) {
            LuBanMgr.getInstance().reportException(ex)
        }
        return thread
    }
}
