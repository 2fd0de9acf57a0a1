/*
 * Runs groups of nested actions. execute moves the work to the dynamic UI executor and flattens
 * every array-valued parameter into one list. dispatch then hands each object back to execute on
 * the main thread.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.ThreadUtils2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ListenerAction : IActionNode {

    class ListenerEntry(@JvmField val first: JsonArray?, @JvmField val second: JsonArray?)

    override fun execute(
        context: DUContext,
        parameters: JsonObject?,
        extraParams: JsonObject?,
        callContext: ArgsBuilder?
    ) {
        ExecutorProxy.executeOn(Runnable {
            val actions = JsonArray()
            // Entries are merged in map order. Non-array values are ignored, and null parameters
            // produce an empty list.
            parameters?.entrySet()?.forEach { (_, value) ->
                if (value is JsonArray) actions.addAll(value)
            }
            dispatch(context, actions, callContext)
        }, ThreadUtils2.dynamicUiExecutor)
    }

    // Runs the given actions on the main thread.
    fun dispatch(
        context: DUContext,
        actions: JsonArray,
        callContext: ArgsBuilder?
    ) {
        ThreadUtils2.postToMain(Runnable {
            // Each object is passed as the parameters of execute with no extraParams, and
            // non-object entries are skipped.
            actions.forEach { action ->
                if (action is JsonObject) {
                    execute(context, action, null, callContext)
                }
            }
        })
    }

    companion object {

        @JvmField
        var listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<ListenerEntry>>()
    }
}
