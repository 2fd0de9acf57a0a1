/*
 * Builds the numbered threads for the download pool and shrinks each thread's stack when
 * StackSizeFix says so, reporting any Throwable as non-fatal so thread creation still succeeds.
 */
package com.dalveren.react.modules.imageviewv2.util

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class DownloadThreadFactory : ThreadFactory {
    /**
     * Starts at 1, and getAndIncrement keeps names unique under concurrent calls.
     */
    private val threadCount = AtomicInteger(1)

    override fun newThread(r: Runnable) = Thread(r, "RN remote image download IO ${threadCount.getAndIncrement()}").apply {
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(this)
            }
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
        }
    }
}
