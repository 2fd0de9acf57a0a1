/*
 * Records one more display for a key in the accessKey's secondaryHandler storage, keeping a
 * per-date record and a running total, and saves the configured daily and total limits beside
 * them. The key text is evaluated as an expression first, so it may name a stored value. Every
 * write uses true as the persist flag. The limits are only stored here and are never compared with
 * the counts.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.analyzer.computeFunction.common.DailyCounters
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.evalInt
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

/**
 * 增加展示次数
 */
class DisplayLimitAction: IActionNode {

    override fun execute(
        context: DUContext,
        parameters: JsonObject?,
        extraParams: JsonObject?,
        callContext: ArgsBuilder?
    ) {
        if (parameters == null) return

        // evalInt is given -1 with each limit element, and its result is stored unchanged.
        val dailyLimitNum = evalInt(-1, parameters.get("displayDailyLimit"), context, callContext)
        val totalLimitNum = evalInt(-1, parameters.get("displayTotalLimit"), context, callContext)
        val displayLimitKeyElement = parameters.get("displayLimitKey")
        val displayLimitKeyOrigin = displayLimitKeyElement?.asString
        if (displayLimitKeyOrigin == null) {
            DynamoLog.logger?.error("SPPDynamicSDK_DUDisplayLimit", "displayLimitKey is null")
            return
        }
        val storage = WrapperRegistry.getWrapper(context.accessKey).secondaryHandler
        // 解析 displayLimitKey 兼容 store 表达式取值
        val expressionParser = BaseDUExpression.getExpressionParser()
        val displayLimitKeyData = AnalyzerSourceData.AnalyzerSourceFactory.obtain(context, callContext)
        // runCatching captures evaluation errors, so the pooled source data is recycled on both
        // success and failure before the result is read.
        val displayLimitKeyResult = runCatching {
            expressionParser.evaluateString(
                displayLimitKeyOrigin,
                displayLimitKeyData
            )
        }
        displayLimitKeyData.recycle()
        displayLimitKeyResult.onFailure { error ->
            DynamicLogger.logError("BaseDUExpression", "getDisplayLimitKey, error", error)
        }
        val displayLimitKey = displayLimitKeyResult.getOrNull() as String?
        if (displayLimitKey.isNullOrEmpty()) {
            DynamoLog.logger?.error("SPPDynamicSDK_DUDisplayLimit", "invoke, displayLimitKey real key is null")
            return
        }

        // For example, if loadPerDayCount returns 2, the record written to key_perDay gets 3 at
        // the todayDate entry. Whatever entries loadPerDayRecord returned are kept alongside it.
        val perDayKey = displayLimitKey
        val currentDailyNum = DailyCounters.loadPerDayCount(storage, perDayKey)
        val dailyCount = currentDailyNum + 1
        val perDayRecord = DailyCounters.loadPerDayRecord(storage, perDayKey) ?: JsonObject()
        perDayRecord.addProperty(DailyCounters.todayDate, dailyCount)
        storage.put("${perDayKey}_perDay", true, perDayRecord)
        // The total lives under key_total. loadTotalCount is called with the bare key, and its
        // result plus one is written back, so 9 becomes 10.
        val totalKey = "${displayLimitKey}_total"
        val currentTotalNum = DailyCounters.loadTotalCount(storage, displayLimitKey)
        storage.put(totalKey, true, currentTotalNum + 1)
        storage.put("${displayLimitKey}_daily_limit", true, dailyLimitNum)
        storage.put("${displayLimitKey}_total_limit", true, totalLimitNum)

        val stringBuilder = StringBuilder()
        stringBuilder.append("invoke, displayLimitKey:").append(displayLimitKey)
            .append(", dailyLimitNum:").append(dailyLimitNum)
            .append(", totalLimitNum:").append(totalLimitNum)
            .append(", currentDailyNum:").append(currentDailyNum)
            .append(", currentTotalNum:").append(currentTotalNum)
        DynamoLog.logger?.debug("SPPDynamicSDK_DUDisplayLimit", stringBuilder.toString())
    }
}
