/*
 * Turns a container template JSON into an expression that picks a key from bound data, plus a
 * config map from those keys to item types. It also turns a truncation-info JSON into
 * TruncationInfo entries keyed by item type. parse builds the instance, and getItemType evaluates
 * the path against data and looks the result up in config. getParsedTruncationInfoMap parses once
 * under double-checked locking and caches the result for later calls.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.alibaba.fastjson.JSON
import com.dalveren.leego.render.common.StaticHelper

data class ContainerTemplateData(
    val path: GXIExpression? = null,
    val config: MutableMap<String, String>? = null,
    val truncationInfoMap: String? = null
) {
    /**
     * Volatile so that the unlocked first read in getParsedTruncationInfoMap sees a map fully
     * published by the thread that built it inside the lock.
     */
    @Volatile
    private var cachedParsedTruncationInfoMap: MutableMap<String, TruncationInfo>? = null
    companion object {
        fun parse(templateStr: String?, truncationInfoMap:String?): ContainerTemplateData? {
            // A null or empty template yields null without any JSON parsing.
            if (templateStr.isNullOrEmpty()) return null
            val tmpConfig = mutableMapOf<String, String>()
            val templateJsonObj = JSON.parseObject(templateStr)
            var path = templateJsonObj.getString("path")
            val expression: GXIExpression?
            if (path == null) {
                expression = null
            } else if (path.startsWith("$")) {
                expression = StaticHelper.getInstance()?.createExprWithPrefix(null, "\${\${${path.substring(1)}}}")
            } else {
                expression = StaticHelper.getInstance()?.createExprWithPrefix(null, path)
            }
            val configData = templateJsonObj.getJSONObject("config")
            if (configData != null) {
                // Single quotes are stripped from each value, so "'card'" is stored as "card".
                configData.forEach { (key, value) ->
                    tmpConfig[key] = value.toString().replace("'", "")
                }
            }
            // config is never null when built here, only possibly empty.
            return ContainerTemplateData(expression, tmpConfig, truncationInfoMap)
        }
    }

    fun getItemType(json: JSON?): String? {
        // When path is null or evaluates to null, the lookup uses the key "".
        return config?.get(path?.value(json) ?: "")
    }

    fun getParsedTruncationInfoMap(): MutableMap<String, TruncationInfo>? {
        // Returns null without caching when either input is missing.
        if (truncationInfoMap == null || config == null) return null
        cachedParsedTruncationInfoMap?.let {
            return it
        }
        synchronized(this) {
            cachedParsedTruncationInfoMap?.let {
                return it
            }
            val parsedMap = mutableMapOf<String, TruncationInfo>()
            // Truncation info is keyed by config key; re-key it by the item type that key maps to
            val type2toTypes = mutableMapOf<String, String>()
            val firstTypeTruncateMap = mutableMapOf<String, TruncationInfo>()
            // If two config keys share a value, the later key overwrites the earlier, so only one
            // key per item type survives.
            config.forEach {
                type2toTypes[it.value ?: ""] = it.key
            }
            val truncateMap = JSON.parseObject(truncationInfoMap)
            truncateMap.forEach {
                val truncateJson = truncateMap.getJSONObject(it.key)
                if (truncateJson != null) {
                    val isTruncatable = truncateJson.getBoolean("isTruncatable")
                    val minVisibleWidthString = truncateJson.getString("minVisibleArea")
                    val isPlaceholder = truncateJson.getBoolean("isPlaceholder")
                    // getIntValue gives 0 when the field is absent.
                    val truncatePriority = truncateJson.getIntValue("truncatePriority")
                    // A missing, empty or bare "%" area defaults to "100%".
                    val minVisibleWidth  = if (minVisibleWidthString.isNullOrEmpty() || minVisibleWidthString == "%") "100%" else minVisibleWidthString
                    val isRelative = minVisibleWidth.contains("%")
                    // The trailing "%" is removed: "60%" gives ratio 0.6, width 60 and isRatio
                    // true; "40" also gives 0.4 and 40 but isRatio false. A non-integer such as
                    // "12.5" makes toInt throw.
                    val minVisibleWidthWithoutUnit = if (isRelative) minVisibleWidth.substring(0, minVisibleWidth.length - 1) else minVisibleWidth
                    firstTypeTruncateMap[it.key] = TruncationInfo(
                        isTruncatable = isTruncatable ?: false,
                        minVisibleRatio = minVisibleWidthWithoutUnit.toInt() * 0.01f,
                        minVisibleRatioWidth = minVisibleWidthWithoutUnit.toInt(),
                        isRatio = isRelative,
                        isPlaceholder = isPlaceholder ?: false,
                        truncatePriority = truncatePriority
                    )
                }
            }
            // Item types whose config key has no truncation entry are left out of the result.
            type2toTypes.forEach {
                val truncateInfo = firstTypeTruncateMap[it.value]
                if (truncateInfo != null) parsedMap[it.key] = truncateInfo
            }
            cachedParsedTruncationInfoMap = parsedMap
        }
        return cachedParsedTruncationInfoMap
    }

}
