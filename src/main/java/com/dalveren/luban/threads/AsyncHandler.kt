/*
 * A Handler that reports exceptions thrown while handling or enqueuing messages to
 * ExceptionReporter2 instead of letting them escape. Both overrides are final, so subclasses keep
 * this behavior.
 */
package com.dalveren.luban.threads

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * @property async if true, async msg will be send
 * */
open class AsyncHandler(looper: Looper, private val async: Boolean) : Handler(looper) {

    final override fun dispatchMessage(msg: Message) {
        runCatching {
            super.dispatchMessage(msg)
        }.onFailure {
            ExceptionReporter2.reportError(it)
        }
    }

    final override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
        return runCatching {
            // Asynchronous messages are not held back by sync barriers. The flag is set only on
            // API 22 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && async) {
                msg.isAsynchronous = true
            }
            // A failure to enqueue is reported and returned as false.
            super.sendMessageAtTime(msg, uptimeMillis)
        }.onFailure { ExceptionReporter2.reportError(it) }.getOrDefault(false)
    }
}
