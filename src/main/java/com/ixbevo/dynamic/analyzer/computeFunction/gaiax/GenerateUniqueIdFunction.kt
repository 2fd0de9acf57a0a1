/*
 * Produces a new random UUID string on each evaluation and returns it as a GXAnalyze string value.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import java.util.UUID

class GenerateUniqueIdFunction : GaiaxComputeFunction(null) {

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long {
        val uuid = UUID.randomUUID().toString()
        return GXAnalyze.createValueString(uuid)
    }

    override fun getName(): String {
        return "generateUniqueId"
    }

    override fun getFunctionId(): Int {
        // Zero makes the base class reject any call that passes arguments.
        return 0
    }
}
