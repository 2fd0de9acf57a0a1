/*
 * Decides whether a template may show something by comparing stored display counters for a key
 * against optional daily and total limits kept in the same storage. The key comes from evaluating
 * the first argument as an expression against the source data. The optional second argument sets
 * the result used when the key is empty or no limit is stored. The answer is returned as a GaiaX
 * boolean.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

/**
 * displayLimitEnable(key) 函数实现
 *
 * 用法：
 * 1. 在 Gaiax 模板中使用 displayLimitEnable('key') 检查是否允许展示
 */
class DisplayLimitEnableFunction : GaiaxComputeFunction {
    constructor(analyzerWrapper: GXAnalyzeWrapper2) : super(analyzerWrapper)
    override fun getName() = "displayLimitEnable"
    override fun getFunctionId(): Int? = null

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        val endIndex = params.size - 1
        // The second argument is optional; with only one argument this handle is null and the
        // default text falls back to "true" below.
        val param1Handle: Long? = if (1 <= endIndex) params[1] else null
        val keyObject = if (param1Handle != null) GXAnalyze.wrapAsGXValue(param1Handle) else null

        // A supplied second argument must be a string value; any other value type aborts the call
        // with an AnalyzerException rather than being coerced.
        if (param1Handle != null && keyObject !is com.alibaba.gaiax.analyze.dre.DreStringValue) {
            throw AnalyzerException("$functionName execute error, expected param1GXValue type GXString, but got $keyObject", null)
        }
        val defaultString = keyObject as? com.alibaba.gaiax.analyze.dre.DreStringValue
        val text = defaultString?.value ?: "true"
        // Only a case-insensitive "true" enables: an absent argument gives "true" and so true,
        // "TRUE" gives true, while an empty string or other text such as "yes" gives false.
        val defaultEnable = if (text.isNotEmpty()) text.equals("true", ignoreCase = true) else false

        val expressionObject = GXAnalyze.wrapAsGXValue(params[0])
        if (expressionObject !is com.alibaba.gaiax.analyze.dre.DreStringValue) {
            throw AnalyzerException("$functionName execute error, expected param0GXValue type GXString, but got $expressionObject", null)
        }
        val expressionText = expressionObject.value

        if (expressionText.isNullOrEmpty()) {
            throw AnalyzerException("$functionName execute error, param0Expression is null or empty", null)
        }

        // Evaluate the key from expression
        val expression = this.expression
        // Double quotes are rewritten to single quotes before evaluation. If the inherited
        // expression is null, jsonElement stays null and the default is returned.
        val jsonElement = expression?.computeRight(expressionText.replace("\"", "'"), source)

        // Primitives contribute their plain string form; objects and arrays are used as their JSON
        // text.
        val key = if (jsonElement == null) null else if (jsonElement is JsonPrimitive) jsonElement.asString else jsonElement.toString()

        if (key.isNullOrEmpty()) {
            DynamoLog.logger?.warn("SPPDynamicSDK_DisplayLimitEnableComputeFuncExpression", "$functionName execute error, key is null or empty")
            return GXAnalyze.createValueBool(defaultEnable)
        }

        // Query total count
        val storage = WrapperRegistry.getWrapper(source.duContext.accessKey).secondaryHandler
        // Counters and limits are all read from the secondaryHandler of the wrapper registered for
        // this context's access key, so they must be written there under the same key to be seen.
        val totalCount = com.ixbevo.dynamic.analyzer.computeFunction.common.DailyCounters.loadTotalCount(storage, key)
        val perDayCount = com.ixbevo.dynamic.analyzer.computeFunction.common.DailyCounters.loadPerDayCount(storage, key)

        // Read daily_limit and total_limit from storage with type checking
        val dailyLimitRaw: Int? = runCatching { storage.load("${key}_daily_limit")?.asInt }.getOrNull()
        val dailyLimit = dailyLimitRaw ?: -1

        val totalLimitRaw: Int? = runCatching { storage.load("${key}_total_limit")?.asInt }.getOrNull()
        val totalLimit = totalLimitRaw ?: -1

        val isWithinLimit = when {
            // Case 1: No limits configured, return default value
            totalLimit == -1 && dailyLimit == -1 -> defaultEnable

            // Case 2: Both limits configured
            totalLimit != -1 && dailyLimit != -1 -> {
                when {
                    // If either limit is exceeded, return false (disallow display)
                    totalCount >= totalLimit || perDayCount >= dailyLimit -> false
                    // Both limits are satisfied
                    else -> true
                }
            }

            // Case 3: Only one limit configured
            totalLimit != -1 -> {
                // For example total_limit 5 with totalCount 4 allows display and totalCount 5 does
                // not; the daily count is ignored here.
                totalCount < totalLimit  // Only total_limit exists
            }
            else -> {
                perDayCount < dailyLimit  // Only daily_limit exists
            }
        }

        return GXAnalyze.createValueBool(isWithinLimit)
    }
}
