package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.e
import com.alibaba.gaiax.analyze.dre.g
import com.alibaba.gaiax.analyze.dre.h

internal class NumFunctionCall : IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        // The first parameter must be present.
        val originalValue = GXAnalyze.a(params[0])
        // 若 num 入参是string，则转为数字
        if (originalValue is h) {
            // The text must be an integer, so "12" gives 12.
            val valueString = originalValue.b
            if (valueString != null) {
                return GXAnalyze.createValueLong(valueString.toLong())
            }
        }
        if (originalValue is e) {
            val valueLong = originalValue.b
            if (valueLong != null) {
                return GXAnalyze.createValueLong(valueLong.toLong())
            }
        }
        // Any g value maps to 0.
        if (originalValue is g) {
            return GXAnalyze.createValueLong(0)
        }
        // Other inputs return DEFAULT_VALUE, which the caller turns into null.
        return FunctionExpressionHelper.DEFAULT_VALUE
    }
}
