/*
 * Exposes a JSON-path lookup as an expression function that works on GXAnalyze value handles.
 * `call` unwraps the first argument as the source data and the optional second as a path. It
 * normalizes the path to start with "$" and hands both to `getValue`. `getValue` turns a String or
 * JSON source into a JSON object and evaluates the path through `GXAnalyzeWrapper`. The plain
 * result is then mapped back into a new handle by its runtime type.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.JSON
import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreRawValue
import com.alibaba.gaiax.analyze.dre.DreAnyValue
import com.alibaba.gaiax.analyze.dre.DreStringValue

class ParseJsonFunctionCall: IExpressionFunctionCall {
    /**
     * Returns null when the path is null or empty, or data is null. A String that does not parse
     * to a JSON leaves json null, and null is still passed to the wrapper.
     */
    fun getValue(path: String?, data: Any?): Any? {
        // `p` and `path` are the same non-null string here; the emptiness check still runs before
        // any parsing.
        path?.let { p ->
            if (path.isNotEmpty() && data != null) {
                var json: JSON? = null
                when (data) {
                    is String -> {
                        // Parse errors are swallowed, so malformed text behaves like input that
                        // parsed to a non-JSON value.
                        val result = try { JSON.parse(data) } catch (e: Exception) { null }
                        if (result is JSON) {
                            json = result
                        }
                    }
                    is JSON -> {
                        json = data
                    }
                }
                // A wrapper is built for each lookup from the path alone; the data goes in only
                // through `value`.
                val gx = GXAnalyzeWrapper(p)
                return gx.value(json)
            }
        }
        return null
    }


    override fun call(params: LongArray): Long {
        // Every early exit yields an empty string value rather than throwing, so callers always
        // receive a valid handle.
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val obj = GXAnalyze.wrapAsGXValue(params[0])
        // step1: 解析params中的第一个参数为待解析的原值
        val string = when (obj) {
            is DreStringValue -> obj.value
            is DreAnyValue -> obj.value
            is DreRawValue -> obj.value
            else -> null
        } ?: return GXAnalyze.createValueString("")
        // step2: 解析params中第二个string为json path
        val path = if (params.size > 1) {
            // Only a string handle is accepted as the path; any other type leaves the path null,
            // and `getValue` then returns null.
            val jsonPathObj = GXAnalyze.wrapAsGXValue(params[1])
            // 目前仅支持字符串 json path
            if (jsonPathObj is DreStringValue) {
                jsonPathObj.value
            } else null
        } else null
        // The path gets a leading "$" when it lacks one, e.g. "a.b" becomes "$a.b", while "$.a.b"
        // is kept unchanged.
        val jsonPath = if (!path.isNullOrEmpty() && !path.startsWith("$")) {
            "$${path}"
        } else {
            path
        }
        // step3: com.alibaba.fastjson.JSON.parse解析string
        val result = getValue(jsonPath, string)

        // The result is mapped by its runtime type: String, Long, Boolean, Float, Map and List
        // each get their own handle. Null and every other type become an empty string value.
        return when (result) {
            is String -> {
                GXAnalyze.createValueString(result)
            }
            is Long -> {
                GXAnalyze.createValueLong(result)
            }
            is Boolean -> {
                GXAnalyze.createValueBool(result)
            }
            is Float -> {
                GXAnalyze.createValueFloat64(result)
            }
            is Map<*,*> -> {
                GXAnalyze.createValueMap(result)
            }
            is List<*> -> {
                GXAnalyze.createValueArray(result)
            }
            else -> {
                GXAnalyze.createValueString("")
            }
        }


    }
}
