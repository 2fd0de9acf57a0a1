package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.h
import com.alibaba.gaiax.dre.adapter.a_2

class ToggleFunctionCall: IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val obj = GXAnalyze.a(params[0])
        // A first argument that is not h, or a null id, yields an empty string value rather than a
        // boolean.
        val id = (if (obj is h) {
            obj.b
        } else {
            null
        }) ?: return GXAnalyze.createValueString("")
        // If a_2.b is null or returns no value, the toggle reads as false.
        val value = a_2.b?.getValueOfFeatureToggles(id)
        value?.let {
            return GXAnalyze.createValueBool(value)
        }
        return GXAnalyze.createValueBool(false)
    }

}
