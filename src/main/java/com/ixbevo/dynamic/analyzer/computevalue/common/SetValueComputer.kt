package com.ixbevo.dynamic.analyzer.computevalue.common

import com.google.gson.JsonNull
import com.ixbevo.dynamic.actions.DUCollectionSetAction
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer
import com.ixbevo.dynamic.utils.GsonUtils2

/**
 * Set value computer
 */
class SetValueComputer: PrefixedValueComputer() {
    override fun getName(): String = "set"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        val dotIndex = valuePath.indexOf(".")
        // Without a dot, the whole named collection is returned after conversion through
        // GsonUtils2.GSON.
        return if (dotIndex == -1) {
            val collection = DUCollectionSetAction.getCollection(source.context, valuePath)
            GsonUtils2.GSON.toJsonTree(collection)
        } else {
            val name = valuePath.substring(0, dotIndex)
            val actualPath = valuePath.substring(dotIndex + 1)
            // After the dot only "size" is handled, so "items.size" gives the size of collection
            // "items". Any other member returns JsonNull.INSTANCE instead of throwing.
            if ("size" == actualPath) {
                callSetSize(source, name)
            } else {
                JsonNull.INSTANCE
            }
        }
    }

    private fun callSetSize(source: AnalyzerSourceData, key: String): Any? {
        val context = source.context
        val collection = DUCollectionSetAction.getCollection(context, key)
        return GsonUtils2.GSON.toJsonTree(collection.size)
    }
}
