/*
 * Counts the size of the single argument of an expression function and returns the count as a
 * float64 handle. `call` only forwards exactly one argument to `functionSize`, which checks the
 * handle type and the wrapped value.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreAnyValue
import com.alibaba.gaiax.analyze.dre.DreRawValue
import com.alibaba.gaiax.analyze.dre.DreStringValue

class SizeFunctionCall : IExpressionFunctionCall {

    /**
     * String handles give their character count, e.g. "abc" gives 3.0. An Any handle holding a
     * JSONObject gives its entry count, and a Raw handle holding a JSONArray gives its element
     * count. The remaining matched cases return 0L, and unmatched handle types return a float64 0.
     */
    private fun functionSize(ls: LongArray): Long {
        val value = GXAnalyze.wrapAsGXValue(ls[0])
        return if (value is DreStringValue) {
            value.value?.let {
                GXAnalyze.createValueFloat64(it.length.toFloat())
            } ?: 0L
        } else if (value is DreAnyValue) {
            val rawValue = value.value
            if (rawValue is JSONObject) {
                GXAnalyze.createValueFloat64(rawValue.size.toFloat())
            } else {
                0L
            }
        } else if (value is DreRawValue) {
            val anyValue = value.value
            if (anyValue is JSONArray) {
                GXAnalyze.createValueFloat64(anyValue.size.toFloat())
            } else {
                0L
            }
        } else {
            GXAnalyze.createValueFloat64(0f)
        }
    }

    override fun call(params: LongArray): Long {
        return when (params.size) {
            // Zero or two or more arguments return 0 without reading any argument.
            1 -> {
                functionSize(params)
            }
            else -> 0
        }
    }
}
