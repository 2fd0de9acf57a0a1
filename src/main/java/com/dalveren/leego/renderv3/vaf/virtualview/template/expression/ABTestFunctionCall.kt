package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.h
import com.alibaba.gaiax.dre.adapter.a_2

internal class ABTestFunctionCall : IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) {
            return GXAnalyze.createValueString("")
        } else {
            // A missing key, a non-matching first parameter or an absent provider all return an
            // empty string value, never null.
            val featureKey = (GXAnalyze.a(params[0]) as? h)?.b ?: return GXAnalyze.createValueString("")
            val result = a_2.b?.getValueOfABTest(featureKey) ?: return GXAnalyze.createValueString("")
            return GXAnalyze.createValueString(result)
        }
    }
}
