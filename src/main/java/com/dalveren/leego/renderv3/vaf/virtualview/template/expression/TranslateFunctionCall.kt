package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.h
import com.alibaba.gaiax.dre.adapter.a_2

class TranslateFunctionCall: IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val languageObj = GXAnalyze.a(params[0])
        val language = (if (languageObj is h) {
            languageObj.b
        } else {
            null
        }) ?: return GXAnalyze.createValueString("")

        // The second argument is optional. Only an h value is used as the default; otherwise null
        // is passed.
        val defaultValue =  if (params.size > 1) {
            val defaultObj = GXAnalyze.a(params[1])
            if (defaultObj is h) {
                defaultObj.b
            } else null
        } else null

        // If a_2.a is null or translate returns null, the result is an empty string.
        val string = a_2.a?.translate(language, defaultValue)
        string?.let {
            return GXAnalyze.createValueString(it)
        }
        return GXAnalyze.createValueString("")
    }
}
