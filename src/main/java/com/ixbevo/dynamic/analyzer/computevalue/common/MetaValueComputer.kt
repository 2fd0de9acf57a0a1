/*
 * Resolves the path after "meta." against the context's pendingDataJson.
 */
package com.ixbevo.dynamic.analyzer.computevalue.common

import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.JsonElementExt
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer

/**
 * Meta value computer, value的路径是解析的现有json
 */
class MetaValueComputer: PrefixedValueComputer() {
    override fun getName(): String = "meta"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData):Any? {
        val context = source.context
        // The empty object is stored back on the context, so later computers and writers share
        // this same instance instead of seeing null.
        if (context.pendingDataJson == null) {
            context.pendingDataJson = JsonObject()
        }
        return context.pendingDataJson?.let { JsonElementExt.getElementByPath(valuePath, it) }
    }
}
