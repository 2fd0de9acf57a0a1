/*
 * Base class for GaiaX-backed compute functions. The untyped compute entry checks that the
 * arguments are a LongArray of value handles, that their count equals getFunctionId when that
 * returns a number, and that the source is AnalyzerSourceData. It then forwards to the typed
 * compute that each subclass implements. getParam turns one argument handle into a typed Kotlin or
 * Gson value by evaluating it through the optional expression, and logs and returns null on any
 * failure.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.computeFunction.BaseComputeFunction
import com.ixbevo.dynamic.analyzer.expression.Expression
import com.ixbevo.dynamo.log.DynamoLog

abstract class GaiaxComputeFunction(val expression: Expression?) : BaseComputeFunction() {

    final override fun compute(params: Any, source: Any?, functionName: String): Long? {
        if (params !is LongArray) {
            throw AnalyzerException("$functionName execute error, expect type LongArray, but got ${params.javaClass}", null)
        }
        // getFunctionId is used here as the expected argument count, and null skips the check;
        // e.g. 0 requires no arguments and 1 requires exactly one.
        this.getFunctionId()?.let {
            if (it != params.size) {
                throw AnalyzerException("$functionName execute error, expect params size ${getFunctionId()}, but got ${params.size}", null)
            }
        }
        if (source !is AnalyzerSourceData) {
            throw AnalyzerException("$functionName execute error, expect source Type AnalyzerSourceData, but got $source ", null)
        }
        return compute(functionName, params, source)
    }

    /**
     * Returns a GXAnalyze value handle, or null from subclasses that allow it.
     */
    abstract fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long?

    fun <K> getParam(params: LongArray, index: Int, source: AnalyzerSourceData, kClass: Class<K>): K? {
        try {
            var ret: K? = null
            // parse param
            val retGa = params.getOrNull(index)?.let { GXAnalyze.wrapAsGXValue(it) }
            if (retGa != null) {
                var propertyValue: Any = retGa.c() ?: return null
                // replace quotes
                if (propertyValue is String) {
                    // Double quotes become single quotes before the value is evaluated as an
                    // expression.
                    propertyValue = (propertyValue).replace("\"", "'")
                }
                // compute value here
                val computeValue = expression?.computeRight(propertyValue, source)
                if (computeValue != null) {
                    // Types not listed here return null; if the requested type does not fit the
                    // computed element, the Gson accessor throws and the catch turns that into a
                    // logged null.
                    when (kClass) {
                        String::class.java -> {
                            ret = computeValue.asString as? K
                        }
                        JsonArray::class.java -> {
                            ret = computeValue.asJsonArray as? K
                        }
                        Int::class.java -> {
                            ret = computeValue.asInt as? K
                        }
                        Long::class.java -> {
                            ret = computeValue.asLong as? K
                        }
                        Boolean::class.java -> {
                            ret = computeValue.asBoolean as? K
                        }
                        JsonElement::class.java -> {
                            ret = computeValue as? K
                        }
                        else -> {
                        }
                    }
                }
            }
            return ret
        } catch (t: Throwable) {
            DynamoLog.logger?.error("SPPDynamicSDK_${getName()}", "getParam error: $t")
            return null
        }
    }
}
