/*
 * Finds the index of the first array element whose chosen property matches an expected string,
 * reading up to six arguments through getParam. When the source argument is "datastore", each
 * element's value is joined with a key format and looked up in the secondary handler of the
 * wrapper registered for the context's access key, and that stored value is compared instead. If
 * nothing matches, the default index argument is returned, or a null value when there is none, and
 * both outcomes are logged.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class FindIndexFunction(analyzerWrapper: GXAnalyzeWrapper2) : GaiaxComputeFunction(analyzerWrapper) {

    override fun getName(): String {
        return "findIndexWithMatchRule"
    }

    override fun getFunctionId(): Int? {
        // Returning null turns off the base class argument-count check, so trailing arguments can
        // be left out and are then read as null.
        return null
    }

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long {
        // A missing or unconvertible array or property argument ends evaluation with a null value.
        val propertyValue = getParam(params, 0, source, JsonArray::class.java) ?: return GXAnalyze.createValueNull()
        val property = getParam(params, 1, source, String::class.java) ?: return GXAnalyze.createValueNull()
        val expectValue = getParam(params, 2, source, String::class.java)
        val defaultValue = getParam(params, 3, source, Int::class.java)
        val expectedValueFrom = getParam(params, 4, source, String::class.java)
        val uniqueKeyFormat = getParam(params, 5, source, String::class.java)

        val resultIndex = if (expectedValueFrom == "datastore") {
            propertyValue.asSequence().indexOfFirst {
                var curProperty: JsonElement? = it
                // An empty property name compares the element itself; otherwise the element must
                // be an object that holds that field.
                if (property != "") {
                    curProperty = (curProperty as? JsonObject)?.get(property)
                }
                // Nulls and objects are skipped; an array reaches asString, which Gson rejects
                // unless the array holds exactly one element, and that exception propagates out of
                // compute.
                val curPropertyValue = curProperty?.takeUnless { e -> e.isJsonNull || e.isJsonObject }?.asString
                if (curPropertyValue != null) {
                    // For example, format "cart" and value "42" give the key "cart-42"; a null
                    // format gives "null-42".
                    val uniqueKey = "${uniqueKeyFormat}-${curPropertyValue}"
                    val instance = WrapperRegistry.getWrapper(source.duContext.accessKey)
                    val loadResult = instance.secondaryHandler.load(uniqueKey)
                    // A missing stored value is compared as the text null, so an expected value of
                    // "null" matches keys that have nothing stored.
                    val loadResultString = loadResult?.asString ?: "null"
                    loadResultString == expectValue
                } else {
                    false
                }
            }
        } else {
            propertyValue.asSequence().indexOfFirst {
                var curProperty: JsonElement? = it
                if (property != "") {
                    curProperty = (curProperty as? JsonObject)?.get(property);
                }
                val curPropertyValue = curProperty?.takeUnless { e -> e.isJsonNull || e.isJsonObject }?.asString
                // A null expected value never matches, because curPropertyValue must be non-null.
                curPropertyValue != null && curPropertyValue == expectValue
            }
        }

        return if (resultIndex != -1) {
            val result = if (expectedValueFrom == "datastore") {
                "find index from datastore success result: $resultIndex"
            } else {
                "find index success result: $resultIndex"
            }
            DynamoLog.logger?.info("SPPDynamicSDK_$functionName", result)
            GXAnalyze.createValueLong(resultIndex.toLong())
        } else {
            val result = "find index return default result: $defaultValue"
            DynamoLog.logger?.info("SPPDynamicSDK_$functionName", result)
            defaultValue?.let { GXAnalyze.createValueLong(it.toLong()) } ?: GXAnalyze.createValueNull()
        }
    }
}
