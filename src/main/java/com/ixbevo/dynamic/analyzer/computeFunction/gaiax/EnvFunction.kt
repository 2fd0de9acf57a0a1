/*
 * Answers the env query for template expressions: isAndroid gives true and isiOS gives false, both
 * matched without regard to case.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreStringValue
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData

class EnvFunction : GaiaxComputeFunction(null) {

    override fun getName(): String {
        return "env"
    }

    override fun getFunctionId(): Int {
        return 1;
    }

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        val ret = GXAnalyze.wrapAsGXValue(params[0])
        if (ret is DreStringValue) {
            val stringValue = (ret).value
            if ("isAndroid".equals(stringValue, true)) {
                return GXAnalyze.createValueBool(true)
            } else if ("isiOS".equals(stringValue, true)) {
                return GXAnalyze.createValueBool(false)
            }
        }
        // Any other string, or a non-string argument, returns the raw handle 0 instead of a
        // created boolean value.
        return 0
    }
}
