package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

/**
 * A function that template expressions can call by name: it takes the analyser's value handles
 * and returns the handle of its result, or FunctionExpressionHelper.DEFAULT_VALUE for none.
 */
interface IExpressionFunctionCall {
    fun call(params: LongArray): Long
}
