/*
 * Builds debug-only test hooks for a monitoring demo: it registers a broadcast receiver for a
 * portal action, and in debuggable builds also registers a receiver that stalls on purpose. It
 * also exposes two native entry points for a memory-map test and a native crash. The companion's
 * static wrappers let callers outside the instance invoke the private natives.
 * registerTestBroadcast must run before any of these broadcasts can be received.
 */
package com.dalveren.demoluban.portal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.dalveren.luban.base.basic.BasicModule
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.LazyUtils
import com.dalveren.monitor.trace.Tracer

class PortalTestDemo {

    /**
     * Lazily built so the receiver exists only once something reads value. The same instance is
     * reused every time registration runs.
     */
    private val receiver = LazyUtils.create { PortalReceiver(this) }

    /**
     * Native methods: they need a loaded library that implements them, or calling them throws
     * UnsatisfiedLinkError.
     */
    private external fun testMMap()

    private external fun triggerNativeCrash()

    /**
     * Receivers are registered only in debug or test builds; the ANR receiver below needs a debug
     * build. If AppContext.context is null, nothing is registered, but the log still runs.
     */
    fun registerTestBroadcast() {
        if (AppContext.isDebuggable || AppContext.isInitialized) {
            val filter = IntentFilter()
            filter.addAction("com.dalveren.luban.portal")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContext.context?.registerReceiver(receiver.value, filter, Context.RECEIVER_EXPORTED)
            } else {
                // Below Android 13 no export flag exists (the served androidx core, 1.6, has no
                // ContextCompat.registerReceiver): the receiver is registered plainly.
                AppContext.context?.registerReceiver(receiver.value, filter)
            }
            // Reading receiver.value here creates the lazy receiver even when the context is null
            // and nothing was registered.
            LLog.debug("PortalTestDemo", "register receiver: ${receiver.value}, action is com.dalveren.luban.portal")
        }

        if (AppContext.isDebuggable) {
            // Runs before the ANR receiver is registered and is passed AppContext.context even if
            // it is null.
            BasicModule.initialize(AppContext.context, "PNCT")

            val filter = IntentFilter()
            filter.addAction("test.Anr.broadcast.receiver")
            // A new receiver on each call, which shadows the lazy field. Calling this method twice
            // registers two receivers for the same action.
            val receiver = AnrTestBroadcastReceiver()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContext.context?.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                AppContext.context?.registerReceiver(receiver, filter)
            }
        }
    }


    companion object {
        @JvmStatic
        fun runMMapTest(portalTestDemo: PortalTestDemo) {
            portalTestDemo.testMMap()
        }

        @JvmStatic
        fun runNativeCrash(portalTestDemo: PortalTestDemo) {
            portalTestDemo.triggerNativeCrash()
        }
    }

    class AnrTestBroadcastReceiver : BroadcastReceiver() {
        /**
         * No Handler is passed to registerReceiver, so this runs on the main thread and blocks it
         * for 15 seconds.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            Tracer.begin(
                "onReceive",
                "com/dalveren/demoluban/portal/PortalTestDemo\$AnrTestBroadcastReceiver",
                "broadcast"
            )
            LLog.info("PortalTestDemo", "AnrTestBroadcastReceiver onReceive and sleep 15s")
            Thread.sleep(15000)
            // Pairs with the begin call above through the same three strings. If the sleep throws,
            // the end call is skipped.
            Tracer.end(
                "onReceive",
                "com/dalveren/demoluban/portal/PortalTestDemo\$AnrTestBroadcastReceiver",
                "broadcast"
            )
        }
    }


}
