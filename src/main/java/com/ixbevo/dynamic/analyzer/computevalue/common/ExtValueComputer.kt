/*
 * Resolves the path after "ext." inside the json of the context's rootRenderer. It returns null
 * when there is no root renderer or that json is null.
 */
package com.ixbevo.dynamic.analyzer.computevalue.common

import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.JsonElementExt
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer

/**
 * Ext value computer
 */
class ExtValueComputer: PrefixedValueComputer() {
    override fun getName(): String = "ext"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        val json = source.context.rootRenderer?.json
        return json?.let { JsonElementExt.getElementByPath(valuePath, it) }
    }
}
