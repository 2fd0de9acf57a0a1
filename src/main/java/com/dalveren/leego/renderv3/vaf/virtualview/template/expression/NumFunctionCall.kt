/*
 * Implements num(x): the first argument becomes a long value. Integer strings are parsed, longs
 * pass through and null maps to zero.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreLongValue
import com.alibaba.gaiax.analyze.dre.DreNullValue
import com.alibaba.gaiax.analyze.dre.DreStringValue

internal class NumFunctionCall : IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        val originalValue = GXAnalyze.wrapAsGXValue(params[0])
        // 若 num 入参是string，则转为数字
        if (originalValue is DreStringValue) {
            val valueString = originalValue.value
            // Only whole numbers parse: "42" gives 42, while "4.2" or "abc" fall through to the
            // default.
            val parsedLong = valueString?.toLongOrNull()
            if (parsedLong != null) {
                return GXAnalyze.createValueLong(parsedLong)
            }
        }
        if (originalValue is DreLongValue) {
            val valueLong = originalValue.value
            if (valueLong != null) {
                return GXAnalyze.createValueLong(valueLong.toLong())
            }
        }
        if (originalValue is DreNullValue) {
            return GXAnalyze.createValueLong(0)
        }
        // Other types, such as floats or booleans, return DEFAULT_VALUE, which GXAnalyzeWrapper
        // turns into null.
        return FunctionExpressionHelper.DEFAULT_VALUE
    }
}
