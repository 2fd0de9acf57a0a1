package com.ixbevo.dynamic.analyzer.computevalue.common

import com.google.gson.p
import com.ixbevo.dynamic.actions.DUCollectionSetAction
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer
import com.ixbevo.dynamic.utils.GsonUtils

/**
 * Set value computer
 */
class SetValueComputer: PrefixedValueComputer() {
    override val name: String
        get() = "set"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        val dotIndex = valuePath.indexOf(".")
        // Without a dot, the whole named collection is returned after conversion through
        // GsonUtils.GSON.
        return if (dotIndex == -1) {
            val collection = DUCollectionSetAction.getCollection(source.context, valuePath)
            GsonUtils.GSON.r(collection)
        } else {
            val name = valuePath.substring(0, dotIndex)
            val actualPath = valuePath.substring(dotIndex + 1)
            // After the dot only "size" is handled, so "items.size" gives the size of collection
            // "items". Any other member returns p.a instead of throwing.
            if ("size" == actualPath) {
                callSetSize(source, name)
            } else {
                p.a
            }
        }
    }

    private fun callSetSize(source: AnalyzerSourceData, key: String): Any? {
        val context = source.context
        val collection = DUCollectionSetAction.getCollection(context, key)
        return GsonUtils.GSON.r(collection.size)
    }
}
