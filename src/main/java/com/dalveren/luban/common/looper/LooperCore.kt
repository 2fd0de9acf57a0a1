package com.dalveren.luban.common.looper

import android.os.Looper
import android.util.Printer
import com.dalveren.luban.base.logger.LLog
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the messages of the main looper and hands each dispatch to the registered listeners:
 * onIdleStart when a message starts, dispatch(message) when it has finished. It hooks the
 * looper's Observer (Android 10+) through LooperInvocationHandler, else the message logging
 * printer, whose text then stands for the message.
 */
object LooperCore {

    private const val TAG = "LooperCore"

    interface FrameCallbackListener {
        fun isEnabled(): Boolean = true

        fun setEnabled(enabled: Boolean) {}

        /** An invalid listener is removed at the next dispatch. */
        fun isValid(): Boolean

        /** A message starts dispatching. */
        fun onIdleStart() {}

        /** A message has been dispatched; true removes this listener. */
        fun dispatch(info: Any?): Boolean

        fun onRemoved() {}
    }

    private val listeners = CopyOnWriteArrayList<FrameCallbackListener>()

    @Volatile
    private var installed = false

    val looper: Looper?
        get() = Looper.getMainLooper()

    @JvmStatic
    fun getInstance(): LooperCore = this

    fun register(listener: FrameCallbackListener) {
        if (!listeners.addIfAbsent(listener)) return
        listener.setEnabled(true)
        install()
    }

    fun unregister(listener: FrameCallbackListener) {
        if (listeners.remove(listener)) {
            listener.setEnabled(false)
            listener.onRemoved()
        }
    }

    /** Called for each message: start is true before it runs, false once it has run. */
    fun dispatch(message: Any?, start: Boolean) {
        for (listener in listeners) {
            try {
                if (!listener.isValid()) {
                    unregister(listener)
                    continue
                }
                if (!listener.isEnabled()) continue
                if (start) {
                    listener.onIdleStart()
                } else if (listener.dispatch(message)) {
                    unregister(listener)
                }
            } catch (t: Throwable) {
                LLog.warn(TAG, "dispatch failed: ${t.message}")
            }
        }
    }

    @Synchronized
    private fun install() {
        if (installed) return
        val looper = looper ?: return
        installed = try {
            val observerClass = Class.forName("android.os.Looper\$Observer")
            val observer = Proxy.newProxyInstance(
                observerClass.classLoader,
                arrayOf(observerClass),
                LooperInvocationHandler(this)
            )
            Looper::class.java.getDeclaredMethod("setObserver", observerClass).apply {
                isAccessible = true
            }.invoke(null, observer)
            true
        } catch (t: Throwable) {
            looper.setMessageLogging(Printer { text ->
                when {
                    text.startsWith(">>>>> Dispatching") -> dispatch(null, true)
                    text.startsWith("<<<<< Finished") -> dispatch(text, false)
                }
            })
            true
        }
    }
}
