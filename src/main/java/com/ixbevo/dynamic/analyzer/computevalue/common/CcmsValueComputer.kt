/*
 * Reads a typed value from the reader that serves as primaryHandler of the wrapper registered
 * under the context's access key. The path after the prefix has the form mapping.key.type, for
 * example "home.enabled.boolean". The result comes back as a Gson JsonElement.
 */
package com.ixbevo.dynamic.analyzer.computevalue.common

import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.analyzer.base.Regexes
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer
import com.ixbevo.dynamic.wrapper.ConfigAccessor
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * Ccms Value Computer, 指定配置名和key从ccms获取相应mapping的值
 */
class CcmsValueComputer: PrefixedValueComputer() {

    override fun getName(): String = "ccms"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        // Trailing empty pieces are dropped before the count check, so "home.enabled.boolean."
        // still yields exactly three parts.
        val parts = valuePath.split(Regexes.dotRegex).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.size != 3) {
            throw AnalyzerException("compute ccms value path must has 3 parts, but got $valuePath")
        }
        // This is a hard cast, so a primaryHandler of any other type fails here with
        // ClassCastException.
        val wrapper = WrapperRegistry.getWrapper(source.context.accessKey).primaryHandler as CcmsConfigReader

        val mapping = parts[0]
        val key = parts[1]
        // The type is lowercased, so "BOOLEAN" and "boolean" select the same branch.
        val type = parts[2].lowercase()

        val cacheValue = when(type) {
            // Missing entries fall back to false, 0 and 0.0f, and to null for strings. Note that
            // getInt takes its default as the first argument.
            ConfigAccessor.ValueType.BOOLEAN.value -> wrapper.getBoolean(mapping, key, false)
            ConfigAccessor.ValueType.INT.value -> wrapper.getInt(0, mapping, key)
            ConfigAccessor.ValueType.FLOAT.value -> wrapper.getFloat(mapping, key, 0.0f)
            ConfigAccessor.ValueType.STRING.value -> wrapper.getString(mapping, key, null)
            ConfigAccessor.ValueType.JSON.value -> wrapper.getJson(mapping, key)
            else ->
                throw AnalyzerException("compute ccms value got unknown type ${parts[2]}")
        }

        // A null value, such as a missing string, becomes JsonNull rather than null.
        return DynamicLogger.gson.toJsonTree(cacheValue)
    }

}
