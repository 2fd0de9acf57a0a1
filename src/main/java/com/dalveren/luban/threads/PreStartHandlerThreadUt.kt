package com.dalveren.luban.threads

import android.os.HandlerThread
import android.os.Looper
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.luban.base.logger.LLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * This hands out pre-started HandlerThreads by index.
 */
object PreStartHandlerThreadUt {
    @Volatile
    var preStarted: Boolean = false

    @Volatile
    var maxRetainedThreads: Int = 5
    /**
     * This counts handouts and keeps rising past the pool size, so pool entries are never handed
     * out twice.
     */
    val retainedCount = AtomicInteger(0)
    var preStartedThreads = CopyOnWriteArrayList<HandlerThread>()

    /**
     * ZH:
     * 1. 从预热池中获取一个
     * 2. 如果预热池用完，或者在子线程中调用，那么需要新建一个 HandlerThread
     * EN:
     * 1. Get a pre-started HandlerThread from the pool.
     * 2. If the pool is used up or the calling thread is not the main thread, create and start a new HandlerThread.
     * */
    fun obtain(threadName: String): HandlerThread {
        // The pool is used only on the main thread after preStarted is set. Otherwise a new thread
        // is always created.
        if (!preStarted || Thread.currentThread() != Looper.getMainLooper().thread) {
            LLog.warn("PreStartHandlerThreadUt",
                    "no retain handlerThread, fallback to create it $threadName")
            return HandlerThread(threadName).also(PreStartHandlerThreadUt::startThread)
        }

        // getAndIncrement gives each call a distinct index.
        val index = retainedCount.getAndIncrement()

        // 2. ZH: 如果预热池用完了，那么需要新建一个 HandlerThread
        // EN: If the pool is used up, create and start a new HandlerThread
        return if (index >= maxRetainedThreads) {
            LLog.warn("PreStartHandlerThreadUt",
                    "no retain handlerThread, fallback to create it $threadName")
            HandlerThread(threadName).also { startThread(it) }

            // 1. ZH: 从预热池中获取一个
            // EN: Get a pre-started HandlerThread from the pool.
        } else {
            LLog.verbose("PreStartHandlerThreadUt", "use pre started handlerThread, for $threadName")
            // With maxRetainedThreads at 5, the first five qualifying calls get entries 0 to 4 and
            // the sixth creates a new thread.
            preStartedThreads[index].apply {
                // The pooled thread takes the requester's name.
                this.name = threadName
            }
        }
    }

    /**
     * Fills the pool with maxRetainedThreads started HandlerThreads, once; obtain hands them out
     * from then on.
     */
    fun start() {
        if (preStarted) return
        repeat(maxRetainedThreads) {
            preStartedThreads.add(HandlerThread("luban-prestart-$it").also(PreStartHandlerThreadUt::startThread))
        }
        preStarted = true
    }

    fun startThread(it: HandlerThread) {
        runCatching {
            // The stack size must be adjusted before start. If that fails, it is reported as
            // non-fatal and the thread is still started.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(it)
            }
        }.onFailure {
            LuBanMgr.getNonFatalTracker().report(it)
        }
        it.start()
    }
}
