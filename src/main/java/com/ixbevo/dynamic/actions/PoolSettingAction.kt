/*
 * Evaluates each top-level entry of a setPool action's params. Each non-null result is written
 * into the JsonCache for the context's accessKey under the same key.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamo.log.DynamoLog

class PoolSettingAction : IActionNode {
    override fun execute(duContext: DUContext, params: JsonObject?, launchArgs: JsonObject?, args: ArgsBuilder?) {
        DynamoLog.debug("DUPoolSettingAction", "Action: setPool, params: $params")
        if (params == null) return
        // Keys whose value evaluates to null are not written, so any earlier cache value under
        // that key stays in place. For example, {a: e1, b: e2} with e2 null writes only a.
        val evaluatedParams = params.keySet().mapNotNull {
            val value = params[it]?.let { expr -> BaseDUExpression.evaluate(expr, duContext, args) }
            if (value != null) {
                it to value
            } else null
        }.associate { it }
        DynamoLog.debug("DUPoolSettingAction", "Action: setPool, parsed params: $evaluatedParams")
        evaluatedParams.forEach {
            JsonCache.getInstance(duContext.accessKey).putValue(it.key, it.value)
        }
    }
}
