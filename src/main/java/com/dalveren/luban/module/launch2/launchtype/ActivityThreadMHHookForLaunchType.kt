/*
 * Looks up, through reflection, the main ActivityThread's Handler and the Handler.mCallback field,
 * and provides a Handler.Callback wrapper that reports each message to LaunchTracker before
 * passing it on to a wrapped callback. Each lookup is lazy, runs once and yields null on any
 * Throwable, so callers must handle a missing method or field. getHandler prefers the getHandler()
 * method and reads mH only when that method is unresolved, and prefetch forces all three lookups
 * ahead of first use.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import androidx.annotation.Keep
import com.dalveren.monitor.trace.Tracer
import java.lang.reflect.Field
import java.lang.reflect.Method
import me.lwn.library.globalcontext.GlobalContext

object ActivityThreadMHHookForLaunchType {

    // ActivityThread.getHandler()
    private val handlerMethod: Method? by lazy {
        try {
            // The ActivityThread comes from GlobalContext; if it is null the lookup yields null,
            // and lazy keeps that null for later accesses.
            val method = GlobalContext.currentActivityThread()?.javaClass?.getDeclaredMethod("getHandler")
            method?.isAccessible = true
            method
        } catch (tr: Throwable) {
            null
        }
    }

    // ActivityThread.mH
    private val mHField: Field? by lazy {
        try {
            val field = GlobalContext.currentActivityThread()?.javaClass?.getDeclaredField("mH")
            field?.isAccessible = true
            field
        } catch (tr: Throwable) {
            null
        }
    }

    // Handler.mCallback
    val mCallbackField: Field? by lazy {
        try {
            val field = Handler::class.java.getDeclaredField("mCallback")
            field.isAccessible = true
            field
        } catch (tr: Throwable) {
            null
        }
    }

    // The mH field is only consulted when getHandler() could not be resolved.
    fun getHandler(activityThread: Any): Handler? {
        // Once the method resolves, a failed invoke or a non-Handler result returns null here and
        // mH is not tried.
        handlerMethod?.let { method ->
            return method.runCatching { invoke(activityThread) as? Handler }.getOrNull()
        }
        return mHField?.runCatching { get(activityThread) as? Handler }?.getOrNull()
    }

    @Keep
    fun prefetch() {
        try {
            // resolve the lazy reflection lookups ahead of time
            handlerMethod
            mHField
            mCallbackField
        } catch (tr: Throwable) {
            // no-op
        }
    }

    /**
     * Returns the wrapped callback's result, or false when there is none, so
     * Handler.dispatchMessage still calls the Handler's own handleMessage in that case.
     */
    class MHCallbackForLaunchType(private val delegate: Handler.Callback?) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Begin and end take the same three arguments so they pair up as one span around
            // collection and delegation.
            Tracer.begin(
                "handleMessage",
                "com/dalveren/luban/module/launch2/launchtype/ActivityThreadMHHookForLaunchType\$MHCallbackForLaunchType",
                "message"
            )
            // start hook code
            LaunchTracker.collectLaunchComponent(msg)
            // end hook code
            val result = delegate?.handleMessage(msg) ?: false
            Tracer.end(
                "handleMessage",
                "com/dalveren/luban/module/launch2/launchtype/ActivityThreadMHHookForLaunchType\$MHCallbackForLaunchType",
                "message"
            )
            return result
        }
    }
}
