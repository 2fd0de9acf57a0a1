/*
 * Implements env('application', name), which reports whether the platform is Android.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreStringValue

internal class EnvFunctionCall : IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        // Only a call with two string arguments and the group application gets an answer:
        // isAndroid gives true and isiOS gives false, both matched without regard to case. Every
        // other call returns DEFAULT_VALUE, which GXAnalyzeWrapper's hook turns into a null value.
        if (params.size == 2) {
            if ("application" == (GXAnalyze.wrapAsGXValue(params[0]) as? DreStringValue)?.value) {
                val value = (GXAnalyze.wrapAsGXValue(params[1]) as? DreStringValue)?.value ?: return FunctionExpressionHelper.DEFAULT_VALUE
                if ("isAndroid".equals(value, true)) {
                    return GXAnalyze.createValueBool(true)
                }
                if ("isiOS".equals(value, true)) {
                    return GXAnalyze.createValueBool(false)
                }
            }
        }
        return FunctionExpressionHelper.DEFAULT_VALUE
    }
}
