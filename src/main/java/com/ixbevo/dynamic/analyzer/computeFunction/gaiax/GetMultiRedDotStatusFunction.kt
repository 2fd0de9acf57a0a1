/*
 * Reports whether a red dot should show by comparing each numeric entry of a template-supplied map
 * with a locally stored total. The key argument is a prefix for the store keys. The third argument
 * is returned only when the map is missing or not an object. The result is the GaiaX string "1" or
 * "0".
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

/**
 * getMultiRedDotStatus(sourceMap, key, initialValue) 函数实现。
 *
 * 将 sourceMap 中各 mapEntry 的数值与本地 total 比较，在任一 entry 的数值
 * 大于本地 total 时显示红点（返回 "1"），否则不显示（返回 "0"）。
 */
class GetMultiRedDotStatusFunction : GaiaxComputeFunction {
    constructor(analyzerWrapper: GXAnalyzeWrapper2) : super(analyzerWrapper)

    override fun getName(): String = "getMultiRedDotStatus"
    override fun getFunctionId(): Int? = null

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long {
        val sourceMapGX = getParam(params, 0, source, JsonElement::class.java)
        // The fallback is trimmed and loses one pair of surrounding double quotes; any other value
        // than "1" or "0", such as "2", becomes "0".
        val initialValueStr = getParam(params, 2, source, String::class.java)?.trim() ?: "0"
        var initialValue = initialValueStr
        // Remove quotes if present
        if (initialValue.startsWith("\"") && initialValue.endsWith("\"")) {
            initialValue = initialValue.drop(1).dropLast(1)
        }
        // Validate initial value is 0 or 1
        if (initialValue != "1" && initialValue != "0") {
            initialValue = "0"
        }
        if (sourceMapGX == null) {
            return GXAnalyze.createValueString(initialValue)
        }

        val sourceMap = (sourceMapGX as? JsonObject)?.asJsonObject
        if (sourceMap == null) {
            DynamoLog.logger?.error("SPPDynamicSDK_$functionName", "getMultiRedDotStatus sourceMap is not a valid map")
            return GXAnalyze.createValueString(initialValue)
        }

        val prefixGX = getParam(params, 1, source, String::class.java)
        // A missing prefix becomes empty, so store keys are then just the map key plus "_total".
        val prefix = prefixGX?.trim()?.let {
            if (it.startsWith("\"") && it.endsWith("\"")) {
                it.drop(1).dropLast(1)
            } else {
                it
            }
        } ?: ""

        // Entries are checked in the map's iteration order, and the first whose template count
        // exceeds its local total returns "1". Example: prefix "msg_", entry inbox = "5" and
        // stored msg_inbox_total = "3" gives 3 < 5, so "1".
        for ((mapKey, value) in sourceMap.entrySet()) {
            // Null and non-primitive entries are skipped. A non-numeric value counts as 0.
            val currentValue = value?.takeIf { it.isJsonPrimitive }?.asString?.let { it.toIntOrNull() ?: 0 } ?: continue
            val storeKey = "$prefix${mapKey}_total"
            val localRaw = WrapperRegistry.getWrapper(source.duContext.accessKey).secondaryHandler.load(storeKey)?.asString
            // A missing or non-integer stored total counts as 0, so any positive template count
            // then shows the dot.
            val localValue = localRaw?.toIntOrNull() ?: 0
            if (localValue < currentValue) {
                DynamoLog.logger?.info("SPPDynamicSDK_$functionName", "getMultiRedDotStatus storeKey=$storeKey local=$localValue template=$currentValue -> show")
                return GXAnalyze.createValueString("1")
            }
        }
        DynamoLog.logger?.info("SPPDynamicSDK_$functionName", "getMultiRedDotStatus no entry needs show -> hide")
        // Also reached for an empty map; the fallback is not used here.
        return GXAnalyze.createValueString("0")
    }
}
