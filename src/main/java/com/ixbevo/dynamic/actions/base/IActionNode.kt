/*
 * Defines the contract for a JSON-driven action and a shared helper that runs a list of follow-up
 * actions. handleActions parses the array into InteractiveBlock objects and walks every step of
 * every block. It evaluates each step's condition and dispatches the step to the action registered
 * under its actionType.
 */
package com.ixbevo.dynamic.actions.base

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.base.ActionRegistry
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamo.log.DynamoLog

interface IActionNode {

    fun execute(duContext: DUContext, params: JsonObject?, callback: JsonObject?, args: ArgsBuilder?)

    fun handleActions(duContext: DUContext, actions: JsonArray?, args: ArgsBuilder?) {
        // Null or empty arrays do nothing. A parse failure is logged and treated as an empty list,
        // so no step runs.
        if (actions == null || actions.isEmpty()) return
        val gson = Gson()
        val listType = object : TypeToken<List<InteractiveBlock>>() {}.type
        val interactiveBlocks = try {
            gson.fromJson<List<InteractiveBlock>>(actions, listType)
        } catch(e: Exception) {
            DynamoLog.logger?.error("SPPDynamicSDK_IActionNode","parse action json failed! $e")
            emptyList<InteractiveBlock>()
        }
        interactiveBlocks.forEach { ib ->
            ib.steps?.forEach { action ->
                action.actionType?.let { actionType ->
                    val c = action.condition ?: "true"
                    val condition = evalBoolean(GsonUtils2.GSON.toJsonTree(c), duContext, args, true)
                    DynamoLog.debug("IActionNode", "action ${actionType} raw condition: ${action.condition}, parsed condition: $condition")
                    if (condition){
                        ActionRegistry.getAction(actionType)?.execute(
                            duContext, action.params, action.callback, args
                        )
                    } else {
                        DynamoLog.debug("IActionNode", "action ${actionType} condition false, not execute")
                    }
                }
            }
        }
    }

}
