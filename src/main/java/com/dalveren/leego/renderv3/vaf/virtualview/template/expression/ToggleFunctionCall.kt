package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreStringValue
import com.alibaba.gaiax.dre.adapter.DeviceLaunchTracker

class ToggleFunctionCall: IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val obj = GXAnalyze.wrapAsGXValue(params[0])
        // A first argument that is not a string value, or a null id, yields an empty string value rather than a
        // boolean.
        val id = (if (obj is DreStringValue) {
            obj.value
        } else {
            null
        }) ?: return GXAnalyze.createValueString("")
        // If featureProvider is null or returns no value, the toggle reads as false.
        val value = DeviceLaunchTracker.featureProvider?.getValueOfFeatureToggles(id)
        value?.let {
            return GXAnalyze.createValueBool(value)
        }
        return GXAnalyze.createValueBool(false)
    }

}
