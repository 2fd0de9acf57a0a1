/*
 * Resolves a value by key from one of five named value sources and hands it back to GaiaX as a
 * native value handle. The first argument picks the source, the second is the key, and an optional
 * third is the fallback. Whatever the chosen computer returns is normalised to a Gson JsonElement
 * and converted by jsonElementToLong. defaultValue supplies the fallback when the source type is
 * unknown, the key is blank, or nothing usable comes back.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.analyzer.computevalue.common.CcmsValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.ExtValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.MetaValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.PoolValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.StoreValueComputer
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2
import com.ixbevo.dynamo.log.DynamoLog

/**
 * getData(source, key, defaultValue?) 函数实现。
 *
 * 支持的 source：ext / meta / ccms / pool / store。
 */
class GetDataFunction : GaiaxComputeFunction {

    constructor(analyzerWrapper: GXAnalyzeWrapper2) : super(analyzerWrapper)
    override fun getName() = "getData"
    override fun getFunctionId(): Int? = null

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        val sourceTypeRaw = getParam(params, 0, source, String::class.java)
        // A missing source argument returns GaiaX null directly, without consulting the third
        // argument.
        if (sourceTypeRaw == null) return GXAnalyze.createValueNull()
        // So " Meta " and "META" both select the meta source.
        val sourceTypeStr = sourceTypeRaw.trim().lowercase()
        // A blank key becomes null here so the check below routes it to the fallback.
        val key = getParam(params, 1, source, String::class.java)?.takeIf { it.isNotBlank() }

        if (key.isNullOrBlank()) {
            DynamoLog.logger?.error("SPPDynamicSDK_$functionName", "getData key is null or empty")
            return defaultValue(params, source)
        }

        // A new value computer is created on each call and receives the key together with the full
        // source data.
        val value: Any? = when (sourceTypeStr) {
            "ext" -> ExtValueComputer().computeValue(key, source)
            "meta" -> MetaValueComputer().computeValue(key, source)
            "ccms" -> CcmsValueComputer().computeValue(key, source)
            "pool" -> PoolValueComputer().computeValue(key, source)
            "store" -> StoreValueComputer().computeValue(key, source)
            else -> {
                DynamoLog.logger?.error("SPPDynamicSDK_$functionName", "getData unknown source: $sourceTypeStr")
                return defaultValue(params, source)
            }
        }

        // Normalize to JsonElement for GaiaX bridging.
        val jsonElement: JsonElement? = when (value) {
            null -> null
            is JsonElement -> value
            else -> {
                // Non-JSON results go through the shared Gson instance; if serialisation throws,
                // the value counts as absent and the fallback applies.
                try {
                    DynamicLogger.gson.toJsonTree(value)
                } catch (_: Exception) {
                    null
                }
            }
        }
        val element = jsonElement
        if (element == null || element is JsonNull) {
            return defaultValue(params, source)
        }

        return jsonElementToLong(element)
    }

    fun defaultValue(params: LongArray, source: AnalyzerSourceData): Long {
        // With two or fewer arguments there is no fallback and the result is GaiaX null; a present
        // fallback goes through the same conversion as a found value.
        if (params.size <= 2) return GXAnalyze.createValueNull()
        val defaultElement = getParam(params, 2, source, JsonElement::class.java)
        if (defaultElement == null || defaultElement is JsonNull) return GXAnalyze.createValueNull()
        return jsonElementToLong(defaultElement)
    }

    companion object {

        /**
         * Static so it can be called without an instance; objects become map values, arrays become
         * array values, and any unmatched case becomes GaiaX null.
         */
        @JvmStatic
        fun jsonElementToLong(element: JsonElement): Long = when (element) {
            is JsonNull -> GXAnalyze.createValueNull()
            is JsonObject -> GXAnalyze.createValueMap(element)
            is JsonArray -> GXAnalyze.createValueArray(element)
            is JsonPrimitive -> {
                when {
                    element.isBoolean -> GXAnalyze.createValueBool(element.asBoolean)
                    element.isString -> GXAnalyze.createValueString(element.asString)
                    // Int and Long become long values, while Float, Double and BigDecimal are
                    // passed to createValueFloat64 as Float; other Number types give GaiaX null.
                    element.isNumber -> when (val number = element.asNumber) {
                        is kotlin.Int -> GXAnalyze.createValueLong(number.toLong())
                        is kotlin.Long -> GXAnalyze.createValueLong(number.toLong())
                        is kotlin.Float -> GXAnalyze.createValueFloat64(number.toFloat())
                        is kotlin.Double -> GXAnalyze.createValueFloat64(number.toFloat())
                        is java.math.BigDecimal -> GXAnalyze.createValueFloat64(number.toFloat())
                        // Handle GSON LazilyParsedNumber
                        is com.google.gson.internal.LazilyParsedNumber -> {
                            // The presence of a decimal point in the number's text decides the
                            // type: "42" becomes a long and "3.5" a float value.
                            val numStr = number.toString()
                            if (numStr.contains(".")) {
                                GXAnalyze.createValueFloat64(number.toFloat())
                            } else {
                                GXAnalyze.createValueLong(number.toLong())
                            }
                        }
                        else -> GXAnalyze.createValueNull()
                    }
                    else -> GXAnalyze.createValueNull()
                }
            }
            else -> GXAnalyze.createValueNull()
        }
    }
}
