package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreStringValue
import com.alibaba.gaiax.dre.adapter.DeviceLaunchTracker

class TranslateFunctionCall: IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val languageObj = GXAnalyze.wrapAsGXValue(params[0])
        val language = (if (languageObj is DreStringValue) {
            languageObj.value
        } else {
            null
        }) ?: return GXAnalyze.createValueString("")

        // The second argument is optional. Only a string value is used as the default; otherwise null
        // is passed.
        val defaultValue =  if (params.size > 1) {
            val defaultObj = GXAnalyze.wrapAsGXValue(params[1])
            if (defaultObj is DreStringValue) {
                defaultObj.value
            } else null
        } else null

        // If translator is null or translate returns null, the result is an empty string.
        val string = DeviceLaunchTracker.translator?.translate(language, defaultValue)
        string?.let {
            return GXAnalyze.createValueString(it)
        }
        return GXAnalyze.createValueString("")
    }
}
