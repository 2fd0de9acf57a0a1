/*
 * Reads from the JsonCache instance for the context's access key. The text before the first dot
 * names the cache entry, and anything after it is a path inside that entry.
 */
package com.ixbevo.dynamic.analyzer.computevalue.common

import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.JsonElementExt
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer
import com.ixbevo.dynamic.data.JsonCache

/**
 * Pool value computer, 取JsonCache里缓存的json值
 */
class PoolValueComputer: PrefixedValueComputer() {
    override fun getName(): String = "pool"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        val dotIndex = valuePath.indexOf(".")
        // With no dot the whole entry is returned: "user" gives entry "user". "user.info.age"
        // gives entry "user" with inner path "info.age".
        return if (dotIndex == -1) {
            val value = JsonCache.getInstance(source.context.accessKey).getValue(valuePath)
            value
        } else {
            val name = valuePath.substring(0, dotIndex)
            val actualPath = valuePath.substring(dotIndex + 1)
            val cacheValue = JsonCache.getInstance(source.context.accessKey).getValue(name)
            // A missing entry yields null without walking the path.
            cacheValue?.let { JsonElementExt.getElementByPath(actualPath, it) }
        }
    }
}
