/*
 * Implements abTest(key): a string key is looked up in the feature provider's A/B test values, and
 * the answer is returned as a new string value.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreStringValue
import com.alibaba.gaiax.dre.adapter.DeviceLaunchTracker

internal class ABTestFunctionCall : IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) {
            return GXAnalyze.createValueString("")
        } else {
            // A non-string key, a missing provider or a null lookup result all give an empty
            // string.
            val featureKey = (GXAnalyze.wrapAsGXValue(params[0]) as? DreStringValue)?.value ?: return GXAnalyze.createValueString("")
            val result = DeviceLaunchTracker.featureProvider?.getValueOfABTest(featureKey) ?: return GXAnalyze.createValueString("")
            return GXAnalyze.createValueString(result)
        }
    }
}
