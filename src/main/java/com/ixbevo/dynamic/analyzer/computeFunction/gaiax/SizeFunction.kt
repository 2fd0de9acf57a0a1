/*
 * Returns a count for the first argument as a GaiaX float value: string length, object key count
 * or array element count.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData

/**
 * size(value) 函数：
 * - String: 返回字符串长度
 * - JsonObject: 返回 key 数量
 * - JsonArray: 返回数组元素数量
 * - 其他类型: 返回 0
 *
 * 返回值为 Float64 类型。
 */
class SizeFunction : GaiaxComputeFunction(null) {
    override fun getName() = "size"
    override fun getFunctionId(): Int = 1

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        val gxValue = GXAnalyze.wrapAsGXValue(params[0])

        // Only these shapes are counted; a null string, a DreAnyValue not holding a JsonObject, or
        // a DreRawValue not holding a JsonArray falls through to 0 at the end.
        if (gxValue is com.alibaba.gaiax.analyze.dre.DreStringValue) {
            val str = gxValue.value
            if (str != null) {
                // For example "abc" gives 3.0.
                return GXAnalyze.createValueFloat64(str.length.toFloat())
            }
        } else if (gxValue is com.alibaba.gaiax.analyze.dre.DreAnyValue) {
            val jsonObject = gxValue.value as? JsonObject
            if (jsonObject != null) {
                return GXAnalyze.createValueFloat64(jsonObject.size().toFloat())
            }
        } else if (gxValue is com.alibaba.gaiax.analyze.dre.DreRawValue) {
            val jsonArray = gxValue.value as? JsonArray
            if (jsonArray != null) {
                return GXAnalyze.createValueFloat64(jsonArray.size().toFloat())
            }
        } else {
            return GXAnalyze.createValueFloat64(0.0f)
        }

        return GXAnalyze.createValueFloat64(0.0f)
    }
}
