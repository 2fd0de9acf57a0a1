/*
 * Holds a type code and three untyped arguments, and on run casts them to the types the chosen
 * branch expects, so a wrong pairing throws ClassCastException. Type 3 stores key-value pairs in
 * async storage and answers its callback once. Type 4 picks a data bridge updater and wraps its
 * output. Type 5 answers a shortcut check through its promise even on failure. Type 7 fans an
 * event out to live listeners, and any other unlisted type re-submits a task only while it is
 * still pending.
 */
package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.view.Surface
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.impl.DataBridgeHandler
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.addon.shortcut.bridge.react.ShortcutHelper
import com.dalveren.addon.shortcut.proto.ShortcutExistResponse
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.datastore.StoreValue
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.BinaryOptTemplateCache
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventDispatchTask
import com.dalveren.sdk.event.EventEmitter
import com.dalveren.sdk.event.EventListener2
import com.dalveren.threadpool.BaseTask
import com.dalveren.threadpool.TaskExecutor
import java.util.concurrent.Executor

/** Runs one of several small tasks, selected by [type], on its three arguments. */
class q(val type: Int, val arg1: Any?, val arg2: Any?, val arg3: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val session = arg1 as g.c
                val sessionX = arg2 as CameraCaptureSession
                val surface = arg3 as Surface

                session.a.onSurfacePrepared(sessionX, surface)
            }
            1 -> {
                val loginHandler = arg1 as NativeAppLoginMethodHandler
                val loginRequest = arg2 as LoginClient.Request
                val extras = arg3 as Bundle
                NativeAppLoginMethodHandler.b(loginHandler, loginRequest, extras)
            }
            2 -> {
                val firebasePerfTransportManager = arg1 as TransportManager
                val traceMetric = arg2 as TraceMetric
                val applicationProcessState = arg3 as ApplicationProcessState
                TransportManager.f(firebasePerfTransportManager, traceMetric, applicationProcessState)
            }
            // Each pair is checked and stored on its own, and an invalid pair does not stop the
            // loop, so later valid pairs are still stored and only the last error is kept. For
            // [["a","1"],["b"],["c","3"]], a and c are stored and the callback gets "Invalid
            // Value".
            3 -> {
                val keyValueArray = arg1 as ReadableArray
                val asyncStorageV2 = arg2 as DataStoreAsyncStorageV2
                val callback = arg3 as Callback
                var errorMap: WritableMap? = null
                try {
                    for (i in 0 until keyValueArray.size()) {
                        val keyValue = keyValueArray.getArray(i)
                        // A pair must have exactly two entries, and a wrong size is reported as an
                        // invalid value, not an invalid key.
                        if (keyValue.size() != 2) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                        } else if (keyValue.getString(0) == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid key")
                        } else if (keyValue.getString(1) == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                        } else {
                            asyncStorageV2.store.putValue(keyValue.getString(0), StoreValue(keyValue.getString(1)))
                        }
                    }
                } catch (e: Exception) {
                    // An exception ends the loop: pairs stored before it stay stored, and its
                    // message, or an empty string, replaces any earlier error.
                    errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                }
                // The callback runs exactly once, with the error map when any check failed and
                // with no arguments otherwise.
                errorMap?.let {
                    callback.invoke(it)
                } ?: callback.invoke()
            }
            4 -> {
                val cb = arg1 as DataBridge2.DataCallback
                val dataBridgeHandler = arg2 as DataBridgeHandler
                val req = arg3 as DataBridgeRequest2
                // Updaters are scanned in order, and the first whose containsKey matches req.key
                // decides the result, so later updaters holding the same key are never asked.
                val result = dataBridgeHandler.helper.let {
                    for (updater in it.updaters) {
                        if (updater.containsKey(req.key)) {
                            val updateData = updater.update(req.data)
                            // A null from update gives code 405, while a key that no updater holds
                            // falls through to 404 below.
                            return@let updateData?.let { it1 -> BridgeResult2.Success(it1, null) }
                                ?: BridgeResult2.Failure(405, "DataBridgeHelper.update(): No such data")
                        }
                    }
                    return@let BridgeResult2.Failure(404, "DataBridgeHelper.update(): No such key")
                }
                cb.onData(result)
            }
            5 -> {
                val promise = arg1 as PromiseResolver2<ApiResult<ShortcutExistResponse>>
                val helper = arg2 as ShortcutHelper
                val shortcutId = arg3 as String
                // Any Throwable from checkShortcut still resolves the promise, with a failure
                // result whose message falls back to an empty string when localizedMessage is
                // null.
                try {
                    promise.resolve(ApiResult.successWithData(ShortcutExistResponse(helper.provider.checkShortcut(shortcutId).status)))
                } catch (e: Throwable) {
                    promise.resolve(ApiResult.failureWithMessage(e.localizedMessage ?: ""))
                }
            }
            6 -> {
                val context = arg1 as VafContext
                val binaryOptTemplateCache = arg2 as BinaryOptTemplateCache
                val templateIdFile = arg3 as String
                BinaryOptTemplateCache.saveTemplateInfoForStore(context,binaryOptTemplateCache,templateIdFile)
            }
            7 -> {
                // An event name with no listener list does nothing. Listeners whose weak reference
                // has been cleared are skipped, and each live one gets its own EventDispatchTask
                // on the emitter's executor, so the order in which listeners see the event is left
                // to that executor.
                val eventEmitter = arg1 as EventEmitter
                val eventName = arg2 as String
                val event = arg3 as Event2

                (eventEmitter.listeners[eventName] as List<java.lang.ref.WeakReference<EventListener2>>?)?.forEach { listener ->
                    listener.get()?.let{
                        val task = EventDispatchTask(it, event)
                        ExecutorProxy.executeOn(task, eventEmitter.executor)
                    }
                }
            }
            else -> {
                val executor = arg1 as TaskExecutor
                val baseTask = arg2 as BaseTask<*>
                val originalExecutorService = arg3 as Executor

                // A task no longer in pendingTasks is dropped rather than run, and one still
                // pending is handed to the executor passed as arg3.
                if (executor.pendingTasks.contains(baseTask)) {
                    ExecutorProxy.executeOn(baseTask, originalExecutorService)
                }
            }
        }
    }
}
