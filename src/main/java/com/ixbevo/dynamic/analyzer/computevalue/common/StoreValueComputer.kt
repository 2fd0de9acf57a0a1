/*
 * Loads a value by key from the secondaryHandler of the wrapper registered for the context's
 * access key. StorePathResolver first turns the path after "store." into that key. It removes
 * matches of Regexes.spaceRegex, and it can replace a trailing bracketed argument name with its
 * value from the pending args.
 */
package com.ixbevo.dynamic.analyzer.computevalue.common

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.Regexes
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * Store value computer, 先解析key再根据key从本地存储取值
 * key为`prefix[argKey]`时，`[argKey]`会替换成pendingData里argKey对应的值
 */
class StoreValueComputer : PrefixedValueComputer() {
    override fun getName(): String = "store"

    override fun computeValue(valuePath: String, source: AnalyzerSourceData): Any? {
        // The key must be resolved before loading, because the bracket form depends on the current
        // pendingDataBuilder's argsJson.
        val path = StorePathResolver.resolvePath(valuePath, source.pendingDataBuilder)

        val store = WrapperRegistry.getWrapper(source.context.accessKey).secondaryHandler
        return store.load(path)
    }


    /**
     * Store path resolver, 处理store value path
     */
    object StorePathResolver {
        /**
         * 去掉空格后，如果key以`]`结尾，把`[`和结尾`]`之间的内容作为key从pendingData的argsJson取值，并拼接到`[`前面的部分
         *
         * @param valuePath value path
         * @param pendingData pendingData
         * @return key
         */
        fun resolvePath(valuePath: String, pendingData: ArgsBuilder?): String {
            var path = valuePath.replace(Regexes.spaceRegex, "")
            // `prefix[argKey]`：用argsJson里argKey的值替换`[argKey]`
            var secondKey: String? = null
            val json: JsonObject? = pendingData?.argsJson
            // Only the first "[" counts, so in "a[b][c]" the argument name becomes "b][c".
            val index = path.indexOf("[")
            // Replacement needs argsJson to be present, a trailing "]", and a "[" that is not the
            // last character. If any of these fails, the space-stripped path is returned
            // unchanged.
            if (json != null && path.endsWith("]")
                && index >= 0 && index != path.length - 1
            ) {
                val secondPath = path.substring(index + 1, path.length - 1)
                val secondElement: JsonElement? = json.get(secondPath)
                secondKey = secondElement?.asString
                // Example: "user[id]" with argsJson {"id":"42"} resolves to "user42".
                path = path.substring(0, index) + secondKey
            }
            return path
        }
    }
}
