package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.b_2
import com.alibaba.fastjson.e
import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.f
import com.alibaba.gaiax.analyze.dre.h

class SizeFunctionCall : IExpressionFunctionCall {

    /**
     * Only the first argument is read. Sizes come back as Float64 values, so "abc" gives 3.0. A
     * null b or a non-matching inner value returns a raw 0L, while an unmatched outer type returns
     * a Float64 zero.
     */
    private fun functionSize(ls: LongArray): Long {
        val value = GXAnalyze.a(ls[0])
        return if (value is h) {
            value.b?.let {
                GXAnalyze.createValueFloat64(it.length.toFloat())
            } ?: 0L
        } else if (value is f) {
            val rawValue = value.b
            if (rawValue is e) {
                GXAnalyze.createValueFloat64(rawValue.size.toFloat())
            } else {
                0L
            }
        } else if (value is com.alibaba.gaiax.analyze.dre.b_2) {
            val anyValue = value.b
            if (anyValue is b_2) {
                GXAnalyze.createValueFloat64(anyValue.size.toFloat())
            } else {
                0L
            }
        } else {
            GXAnalyze.createValueFloat64(0f)
        }
    }

    override fun call(params: LongArray): Long {
        // Any argument count other than exactly one returns 0.
        return when (params.size) {
            1 -> {
                functionSize(params)
            }
            else -> 0
        }
    }
}
