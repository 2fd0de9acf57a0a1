/*
 * Packs a deferred call into one Runnable. The constructor stores a kind plus three untyped slots,
 * and run casts those slots to the types that kind needs before making the call.
 * RNCookieModule.getCookies queues kind 0 here. A caller that passes the wrong types for its kind
 * gets a ClassCastException when the task runs, not when it is built.
 */
package com.dalveren.addon.cookies.bridge.react

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdkv2.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.render.base.DUAbsViewNode

class ModuleRunnable(
        private val kind: Int,
        private val target: Any?,
        private val input: Any?,
        private val callback: Any?,

    ) : Runnable {

    // Runs one of several grouped tasks, picked by kind
    override fun run() {
        when (kind) {
            0 -> RNCookieModule.invokeGetCookies(target as RNCookieModule, input as String, callback as PromiseResolver2<Any>)
            1 -> DRENavigationModule.runNavigateAppRL(target as DRENavigationModule, input as String, callback as String)
            2 -> MMKVAsyncStorageModule.multiSetBody(target as MMKVAsyncStorageModule, input as ReadableArray, callback as Callback)
            // Kind 3 passes the string and the TaskInfo straight to the handler's listener.
            3 -> (target as DownloadManagerMonitor.MonitorCallbackHandler).listener.onTaskInfoChange(input as String, callback as TaskInfo)
            else -> {
                val blocks = target as List<InteractiveBlock>
                val viewNode = input as DUAbsViewNode<*, *>
                val args = callback as ArgsBuilder
                // Runs every step of every block, in list order, on the same view node with the
                // same args. Blocks whose steps are null are skipped.
                blocks.forEach { it.steps?.forEach { step -> viewNode.executeStep(step, args) } }
            }
        }
    }
}
