/*
 * Creates threads for the image download pool, each named with a counter that starts at 1 and goes
 * up by one per thread. When StackSizeFix reports that it is needed, the factory shrinks the new
 * thread's stack. Any Throwable from that step is reported as non-fatal, and the thread is still
 * returned.
 */
package com.dalveren.react.modules.imageview.util

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class DownloadThreadFactory : ThreadFactory {
    @JvmField
    val threadCounter = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        val sb = StringBuilder()
            .append("RN remote image download IO ")
            .append(threadCounter.getAndIncrement())
        val thread = Thread(r, sb.toString())
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread)
            }
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
        }
        return thread
    }
}
