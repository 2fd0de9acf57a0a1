/*
 * Uncaught-exception handler shared through Holder.instance that logs the throwable and passes it
 * on to callback. Both happen only while a callback is set; with no callback the exception is
 * neither logged nor forwarded.
 */
package com.dalveren.threadpool

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.threads.AppDispatchers

class LuBanExceptionHandler : Thread.UncaughtExceptionHandler {

    object Holder {
        @JvmField
        val instance = LuBanExceptionHandler()
    }

    fun interface UncaughtCallback {
        fun onUncaughtException(thread: Thread, throwable: Throwable?)
    }

    // 仅在设置回调时记录异常
    var callback: UncaughtCallback? = null

    override fun uncaughtException(thread: Thread, e: Throwable) {
        if (callback != null) {
            val mainDispatcher = AppDispatchers.mainDispatcher
            LLog.printThrowable("LuBanDispatcher", e)
            callback?.onUncaughtException(thread, e)
        }
        e.toString()
    }

    companion object {
        const val DEFAULT_LEVEL = 0
    }
}
