/*
 * Stores an evaluated value under a key in the accessKey's secondaryHandler storage and may
 * re-render the template. The key is evaluated to a string and then mapped to a store path by
 * getStoreKey. value, persist and refreshUI are each evaluated from their own parameter.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.computevalue.common.StoreValueComputer
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class DataStoreAction : IActionNode {

    override fun execute(context: DUContext, parameters: JsonObject?, extraParams: JsonObject?, callContext: ArgsBuilder?) {
        DynamoLog.debug("DUDataStoreAction", "Action: storeData, params: $parameters")
        if (parameters == null) return

        // 1. get key
        val keyElement = parameters.get("key") ?: return
        val rawKey = evalString(keyElement, context, callContext)

        // A missing key parameter returns silently, while a key that evaluates to null or empty is
        // logged as an error before returning.
        if (rawKey.isNullOrEmpty()) {
            DynamoLog.error("DUDataStoreAction", "Action: storeData, key is null")
            return
        }

        val key = getStoreKey(rawKey, callContext)

        // 2. get value
        val valueElement = parameters.get("value")
        val value = BaseDUExpression.evaluate(valueElement, context, callContext)

        // 3. get persist
        val persist = evalBoolean(parameters.get("persist"), context, callContext, false)

        // 4. refreshUI
        val refreshUI = evalBoolean(parameters.get("refreshUI"), context, callContext, true)

        // 5. store to context
        if (key.isNullOrBlank()) {
            return
        }
        val storage = WrapperRegistry.getWrapper(context.accessKey).secondaryHandler
        storage.put(key, persist, value)
        if (refreshUI) {
            context.template?.renderRoot()
        }
    }

    private fun getStoreKey(raw: String, argsBuilder: ArgsBuilder?): String? {
        BaseDUExpression.getExpressionParser()
        // Resolution errors are logged and turned into null rather than thrown.
        return runCatching {
            StoreValueComputer.StorePathResolver
                .resolvePath(raw, argsBuilder)
        }.onFailure {
            DynamicLogger.logError("BaseDUExpression", "getStoreKey, error", it)
        }.getOrNull()
    }
}
