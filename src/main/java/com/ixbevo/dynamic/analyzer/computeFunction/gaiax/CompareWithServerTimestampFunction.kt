/*
 * Compares a timestamp argument, given as a numeric string or a long, with the default wrapper's
 * server timestamp. It returns 1 when the argument is at or before the server time and -1 when it
 * is later.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreLongValue
import com.alibaba.gaiax.analyze.dre.DreStringValue
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.wrapper.WrapperRegistry

class CompareWithServerTimestampFunction : GaiaxComputeFunction(null) {

    override fun getName(): String {
        return "compareWithServerTimestamp"
    }

    override fun getFunctionId(): Int {
        return 1;
    }

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        val retGa = GXAnalyze.wrapAsGXValue(params[0])
        // A non-numeric or null string, and any type other than string or long, all become 0,
        // which compares as at or before any non-negative server timestamp and so returns 1.
        val propertyValue: Number? = if (retGa is DreStringValue) try {
            retGa.value?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } else if (retGa is DreLongValue) {
            retGa.value
        } else 0L
        return propertyValue?.let {
            val serverTimestamp = WrapperRegistry.getDefaultWrapper().timestamp
            if (it.toLong() <= serverTimestamp) {
                GXAnalyze.createValueLong(1)
            } else {
                GXAnalyze.createValueLong(-1)
            }
        } ?: GXAnalyze.createValueLong(-2)
    }
}
