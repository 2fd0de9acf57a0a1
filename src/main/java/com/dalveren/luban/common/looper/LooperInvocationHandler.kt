/*
 * Forwards looper dispatch callbacks from a dynamic proxy to a LooperCore, only when called on the
 * thread of monitor.looper; calls from other threads and other method names do nothing.
 */
package com.dalveren.luban.common.looper

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class LooperInvocationHandler(val monitor: LooperCore) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        val looper = monitor.looper
        val thread = looper?.thread
        val isMainThread = looper != null && thread != null && Thread.currentThread().id == thread.id
        if (isMainThread) {
            when (method.name) {
                "messageDispatchStarting" -> {
                    monitor.dispatch(null, true)
                }
                "messageDispatched",
                "dispatchingThrewException" -> {
                    // Passes on the second argument; with fewer than two arguments, dispatch still
                    // gets null with false.
                    if (args != null && args.size >= 2) {
                        monitor.dispatch(args[1], false)
                    } else {
                        monitor.dispatch(null, false)
                    }
                }
                else -> {
                }
            }
        }
        return Unit
    }
}
