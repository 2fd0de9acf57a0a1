/*
 * Acts as the catch-all computer. Its name is empty and it supports every path. It resolves the
 * full, unstripped path against the builder's argsJson, or the context's pendingDataJson when no
 * argsJson exists.
 */
package com.ixbevo.dynamic.analyzer.computevalue.common

import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.JsonElementExt
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer

/**
 * Root value computer, 使用pendingDataBuilder的argsJson计算，没有时使用context的pendingDataJson
 */
class RootValueComputer: PrefixedValueComputer() {
    /**
     * With an empty name, stripping would drop the path's first character, which is why
     * stripsPrefix returns false for this class.
     */
    override fun getName(): String = ""

    // 根路径匹配所有value path
    override fun supports(valuePath: String) = true

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        val context = source.context
        // argsJson takes priority. Otherwise pendingDataJson is created empty if needed and kept
        // on the context, so this branch never yields null.
        val pendingData: JsonObject? = source.pendingDataBuilder?.argsJson ?: run {
            if (context.pendingDataJson == null) {
                context.pendingDataJson = JsonObject()
            }
            return@run context.pendingDataJson
        }
        return pendingData?.let { JsonElementExt.getElementByPath(valuePath, it) }
    }
}
