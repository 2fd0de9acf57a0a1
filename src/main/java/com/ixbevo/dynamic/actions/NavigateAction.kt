/*
 * Evaluates a navigate action's url, jumpType and params expressions against the current context
 * and arguments. It then asks the navigator registered for the context's accessKey to open the
 * target, passing the params as JSON text.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class NavigateAction : IActionNode {
    override fun execute(
        duContext: DUContext,
        params: JsonObject?,
        launchArgs: JsonObject?,
        args: ArgsBuilder?
    ) {
        DynamoLog.debug("DUNavigateAction", "Action: navigate, params: $params")
        if (params == null) return
        val paramsParam = JsonObject()
        val urlExpr = params.get("url")
        // A missing url or jumpType key becomes an empty string.
        val urlParam = if (urlExpr != null) urlExpr.evalString(duContext, args) else ""
        val jumpTypeExpr = params["jumpType"]
        val jumpTypeParam = if (jumpTypeExpr != null) jumpTypeExpr.evalString(duContext, args) else ""
        val paramsExpr = params["params"]
        // params is read only when it is a JSON object. Each value is evaluated, and a null result
        // drops its key, so {a: e1, b: e2} with e2 evaluating to null passes only a. With no
        // params, the navigator receives {}.
        val paramsJson = paramsExpr as? JsonObject
        paramsJson?.run {
            for (key in paramsJson.keySet()) {
                val expr = paramsJson.get(key)
                val param = BaseDUExpression.evaluate(expr, duContext, args)
                param?.let { paramsParam.add(key, param) }
            }
        }
        DynamoLog.debug(
            "DUNavigateAction",
            "Action: navigate, url: $urlParam, jumpType: $jumpTypeParam, parsed params: $paramsParam"
        )
        val wrapper = WrapperRegistry.getWrapper(duContext.accessKey).navigator
        wrapper.navigate(duContext.context, jumpTypeParam ?: "", urlParam ?: "", paramsParam.toString())
    }
}
