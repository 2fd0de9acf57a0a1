/*
 * Holds the table of named functions that expressions can call. It is filled with the built-ins at
 * startup and accepts more at runtime. A ConcurrentHashMap lets lookups and registrations run on
 * different threads.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

object FunctionExpressionHelper {

    /**
     * Zero is the no-result value: an unknown name returns it, and GXAnalyzeWrapper turns it into
     * a null value.
     */
    const val DEFAULT_VALUE = 0L
    private val expressionMap: ConcurrentHashMap<String, IExpressionFunctionCall> = ConcurrentHashMap()

    init {
        expressionMap["size"] = SizeFunctionCall()
        expressionMap["featureToggles"] = ToggleFunctionCall()
        expressionMap["abTest"] = ABTestFunctionCall()
        expressionMap["env"] = EnvFunctionCall()
        expressionMap["translate"] = TranslateFunctionCall()
        expressionMap["num"] = NumFunctionCall()
        expressionMap["parseJson"] = ParseJsonFunctionCall()
    }

    fun computeFunctionExpression(functionName: String, params: LongArray): Long {
        val fn = expressionMap[functionName]?: return DEFAULT_VALUE
        return fn.call(params)
    }

    fun registerExpressionMethod(funcName: String, callback: IExpressionFunctionCall) {
        // Empty names are ignored. A name that already exists, built-ins included, is replaced.
        if(TextUtils.isEmpty(funcName)) return
        expressionMap[funcName] = callback
    }
}
