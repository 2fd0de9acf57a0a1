/*
 * Expands the logo list found at the key path given as the first argument. The first entry whose
 * image_source is alipay_plus is replaced by one deep copy for each acceptance-mark logo URL that
 * SppAlipaySdk returns for that entry's scenario and region. Each copy gets its image url set and
 * an is_last_one flag, and all other entries keep their order. A wrong argument type, or any error
 * during the rewrite, is raised as AnalyzerException; when there is no matching entry or no URLs,
 * the original array is returned unchanged.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import android.annotation.SuppressLint
import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.alibaba.gaiax.analyze.dre.DreStringValue
import com.google.gson.JsonArray
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.sppalipay.SppAlipaySdk

@SuppressLint("LongLogTag")
class AlipayAcceptanceMarkLogosFunction(analyzerWrapper: GXAnalyzeWrapper2) : GaiaxComputeFunction(analyzerWrapper) {

    override fun getName(): String {
        return "SPPAlipay_getAcceptanceMarkLogos"
    }

    override fun getFunctionId(): Int {
        // The base class rejects calls whose argument count differs from this value, so exactly
        // one argument is accepted.
        return 1;
    }

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long {
        // the first param is the key path of the logos array
        val sourceGa = GXAnalyze.wrapAsGXValue(params[0])

        // check fields
        if (sourceGa !is DreStringValue) {
            throw AnalyzerException("$functionName execute error, expected param type GXString, but got $sourceGa", null)
        }

        // The string is resolved as a key path against the source data; with no expression wrapper
        // the result is null and the check below throws.
        val sourceData = expression?.computeLeft(sourceGa.value, source)
        if (sourceData !is JsonArray) {
            throw AnalyzerException("$functionName execute error, expected logos type JsonArray, but got $sourceData", null)
        }

        val result = try {
            // find the first alipay_plus logo entry
            val jsonArray = sourceData
            // Pairs each element with its index so the copy loop can find the matching position;
            // an element that is not a JSON object makes asJsonObject throw, and the catch wraps
            // that in AnalyzerException.
            val schemeInfo = jsonArray.asSequence()
                .mapIndexed { index, el -> index to el.asJsonObject }
                .firstOrNull { (_, obj) -> obj.get("image_source")?.takeIf { !it.isJsonNull }?.asString == "alipay_plus" }

            if (schemeInfo != null) {
                val schemeInfoIndex = schemeInfo.first
                val schemeInfoJson = schemeInfo.second
                val scenario = schemeInfoJson.get("scenario")?.takeIf { !it.isJsonNull }?.asString
                val region = schemeInfoJson.get("region")?.takeIf { !it.isJsonNull }?.asString
                DynamoLog.logger?.info("SPPDynamicSDK_GetAlipayLogoFunctionExpression", "fillAlipayPlusUrls, scenario:$scenario, region:$region")
                var alipayPlusUrls: List<String?>? = null
                // True when region is null or empty, so the current SDK region is used only in
                // that case.
                if (region?.isEmpty() != false) {
                    val realRegion = SppAlipaySdk.getCurrentRegion()
                    alipayPlusUrls = SppAlipaySdk.getAcceptanceMarkLogos(scenario, realRegion)?.map {
                        it.logoUrl
                    }
                } else {
                    alipayPlusUrls = SppAlipaySdk.getAcceptanceMarkLogos(scenario, region)?.map {
                        it.logoUrl
                    }
                }

                if (!alipayPlusUrls.isNullOrEmpty()) {
                    // Only the final copy of the array's last element gets is_last_one true; e.g.
                    // an alipay_plus entry at index 2 of 3 with two URLs gives flags false, true,
                    // while the same entry at index 0 gives false, false.
                    val isLast = schemeInfoIndex == jsonArray.size() - 1

                    // The capacity is the old size, minus the replaced entry, plus one slot per
                    // URL; e.g. 4 entries and 3 URLs give 6.
                    val newJArr = JsonArray(jsonArray.size() - 1 + alipayPlusUrls.size)
                    for (index in jsonArray.withIndex()) {
                        if (index.index != schemeInfoIndex) {
                            newJArr.add(index.value)
                        } else {
                            // replace the entry with one copy per logo url
                            for (url in alipayPlusUrls.withIndex()) {
                                // deepCopy keeps the copies independent, so setting one url does
                                // not change the others or the source entry;
                                // getAsJsonObject("image") throws if the entry has no image
                                // object.
                                val item = schemeInfoJson.deepCopy()
                                item.getAsJsonObject("image").addProperty("url", url.value)
                                item.addProperty("is_last_one", isLast && url.index == alipayPlusUrls.size - 1)
                                newJArr.add(item)
                            }
                        }
                    }
                    jsonArray.toString()
                    newJArr
                } else {
                    sourceData
                }
            } else {
                sourceData
            }
        } catch (t: Throwable) {
            throw AnalyzerException("SPPAlipay_getAcceptanceMarkLogos execute error,", t)
        }

        // Wraps whichever array was chosen, new or original, as a GXAnalyze array value.
        return GXAnalyze.createValueArray(result)
    }
}
