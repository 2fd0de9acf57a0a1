/*
 * Runs one queued job picked by an integer code and casts its three untyped arguments to the types
 * that code expects. Code 0 merges JSON values into the V2 async store and answers a React Native
 * callback. Codes 1 and 2 forward to static helpers. Code 3 reads Hermes heap info and reports it
 * on the IO dispatcher. Code 4 registers an event listener, and any other code dispatches a
 * pending thread-pool task. The poster must put the arguments in the order the chosen branch casts
 * them.
 */
package com.dalveren.addon.asyncstorage.impl

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2
import com.dalveren.addon.datastore.bridge.react.RNDataStoreModule
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.datastore.StoreValue
import com.dalveren.luban.module.memory.business.hermes.HermesMemoryTask
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.sdk.event.EventEmitter
import com.dalveren.sdk.event.EventListener2
import com.dalveren.threadpool.BaseTask
import com.dalveren.threadpool.TaskExecutor
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// Runs one of several posted tasks, selected by type
class ActionRunnable(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The casts sit outside the try blocks, so an argument of the wrong type throws
        // ClassCastException straight out of run() and no callback is invoked.
        when (type) {
            0 -> {
                val keyValueArray = arg1 as ReadableArray
                val mStore = arg2 as DataStoreAsyncStorageV2
                val callback = arg3 as Callback
                var errorMap: WritableMap? = null
                try {
                    for (i in 0 until keyValueArray.size()) {
                        val args = keyValueArray.getArray(i)
                        // Each entry must be a two-element [key, value] array with both strings
                        // non-null. A bad entry is skipped and the loop goes on. Because errorMap
                        // is replaced each time, the callback sees only the last error, even when
                        // other pairs were written.
                        if (args.size() != 2) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                            continue
                        }
                        if (args.getString(0) == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid key")
                            continue
                        }
                        if (args.getString(1) == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                            continue
                        }
                        // With no stored value, the new string is written as given, without
                        // parsing. Otherwise both strings must parse as JSON objects. A parse
                        // failure jumps to the catch, leaving earlier pairs written and later ones
                        // untouched. Example: stored {"a":{"x":1}} merged with {"a":{"y":2}}
                        // becomes {"a":{"x":1,"y":2}}.
                        val oldValue = args.getString(0).orEmpty().let { mStore.store.getString(it) }
                        val finalValue = if (oldValue == null) args.getString(1).toString()
                        else {
                            val oldJson = JSONObject(oldValue)
                            val newJson = JSONObject(args.getString(1).toString())
                            DataStoreAsyncStorageV2.mergeJson(oldJson, newJson)
                            oldJson.toString()
                        }
                        mStore.store.putValue(args.getString(0), StoreValue(finalValue))
                    }
                } catch (e: Exception) {
                    errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                }
                // The callback gets one argument on failure and none on success.
                if (errorMap != null) {
                    callback.invoke(errorMap)
                } else {
                    callback.invoke()
                }
            }
            // Codes 1 and 2 order their arguments differently: code 1 carries the promise first
            // and the module last, and code 2 the reverse.
            1 -> RNBITrackerModuleV2.runTrackPageDataUpdate(
                arg1 as Promise,
                arg2 as String,
                arg3 as RNBITrackerModuleV2
            )
            2 -> RNDataStoreModule.invokeLoad(arg1 as RNDataStoreModule, arg2 as String, arg3 as Promise)
            3 -> {
                val task = arg1 as HermesMemoryTask
                val reactContext = arg2 as ReactContext?
                val activity = arg3 as Activity
                // runCatching discards its result, so a null context, a null heap info or any
                // other throw ends the job silently, without launching the report.
                task.runCatching {
                    activity.hashCode()
                    val heapInfo = HermesMemoryTask.getHeapInfo(reactContext!!)!!
                    LubanScope.launch(
                        AppDispatchers.ioDispatcher,
                        block = { reportHeapInfo(heapInfo, activity) }
                    )
                }
            }
            4 -> {
                val eventEmitter = arg1 as EventEmitter
                val eventName = arg2 as String
                val listener = arg3 as EventListener2

                // add the listener unless it is already registered
                val oldListeners = eventEmitter.listeners
                // The emitter's map holds lists of WeakReference wrappers. A missing list is
                // created here and written back at the end, so the first listener for a name is
                // kept.
                var newListeners = oldListeners[eventName] as MutableList<Any?>?
                if (newListeners == null) {
                    newListeners = mutableListOf()
                }
                if (EventEmitter.indexOfListener(newListeners, listener) == -1) {
                    newListeners.add(WeakReference(listener))
                }
                oldListeners[eventName] = newListeners
            }
            else -> {
                val task = arg1 as TaskExecutor
                val baseTask = arg2 as BaseTask<Any>
                val dispatchExecutor = arg3 as Executor
                // The task is dispatched only while pendingTasks still contains it, so a task
                // removed from there before this runs is dropped.
                if (task.pendingTasks.contains(baseTask)) {
                    ExecutorProxy.executeOn(baseTask, dispatchExecutor)
                }
            }
        }
    }
}
