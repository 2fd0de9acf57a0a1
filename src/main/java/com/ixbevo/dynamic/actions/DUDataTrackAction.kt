/*
 * Turns an action's JSON parameters into a TrackingItem, evaluates its expressions against the
 * current context and call arguments, and sends the result to DynamicBiTracker. execute hands
 * parsing to getTrackingParam, which rewrites the item in place. The data object is rebuilt with
 * each value evaluated, and the page, operation, section and target strings are passed through
 * resolveRawKey. Any exception while parsing yields null, so nothing is tracked.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.resolveRawKey
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class DUDataTrackAction : IActionNode {
    override fun execute(context: DUContext, parameters: JsonObject?, extraParams: JsonObject?, callContext: ArgsBuilder?) {
        DynamoLog.logger?.debug("SPPDynamicSDK_DUDataTrackAction", "Action: DUDataTrackAction, params: $parameters")
        // Without parameters there is nothing to deserialize, so no event is sent.
        if (parameters == null) return

        // 解析 item
        val trackingItem = getTrackingParam(context, parameters, callContext)
        WrapperRegistry.getWrapper(context.accessKey).coreHandler
        // An event is sent only when parsing succeeded and resolveTmsOperation returns a non-null
        // operation. The other fields are passed as already resolved and may be null.
        trackingItem?.resolveTmsOperation()?.let { operation ->
            DynamicBiTracker.INSTANCE.track(
                operation,
                trackingItem.pageType,
                trackingItem.pageSection,
                trackingItem.targetType,
                trackingItem.data
            )
        }
    }

    private fun getTrackingParam(context: DUContext, parameters: JsonObject, callContext: ArgsBuilder?): TrackingItem? {
        return try {
            val trackingParam =
                GsonUtils2.GSON.fromJson<TrackingItem>(parameters, object : TypeToken<TrackingItem>() {}.type) ?: return null
            val resolvedData = JsonObject()
            // 1. 解析 data 字段
            trackingParam.data?.let { data ->
                val viewedObjects = data.get("viewed_objects")
                // When data holds a viewed_objects array, only that array is carried into the
                // result and any other keys of data are dropped. For example,
                // {viewed_objects:[{id:e},5], extra:1} becomes {viewed_objects:[{id:<e
                // evaluated>}]}.
                if (viewedObjects is JsonArray) {
                    // 处理数组：遍历里面的每个 Map 对象
                    val newArray = JsonArray()
                    for (obj in viewedObjects) {
                        // An element that is not a JsonObject fails the cast, is logged and left
                        // out, while the remaining elements are still processed.
                        try {
                            val newObj = JsonObject()
                            (obj as JsonObject).entrySet().forEach { (k, v) -> //计算每个object的计算字段
                                newObj.add(k, BaseDUExpression.getTrackingElement(v, context, callContext))
                            }
                            newArray.add(newObj)
                        } catch (e: Exception) {
                            DynamoLog.logger?.warn("SPPDynamicSDK_DUNode", "getTrackingParams parseData failed, $e")
                        }
                    }
                    resolvedData.add("viewed_objects", newArray)
                } else {
                    // 处理普通对象：直接解析里面的每个表达式
                    data.entrySet().forEach { (key, value) ->
                        resolvedData.add(key, BaseDUExpression.getTrackingElement(value, context, callContext))
                    }
                }
            }
            // Assigned even when data was null, so a parsed item always carries a JsonObject,
            // which is empty in that case.
            trackingParam.data = resolvedData

            // 2. 解析其他字段
            trackingParam.pageType?.let { trackingParam.pageType = resolveRawKey(context, callContext, it) }
            trackingParam.operation?.let { trackingParam.operation = resolveRawKey(context, callContext, it) }
            trackingParam.tmsOperation?.let { trackingParam.tmsOperation = resolveRawKey(context, callContext, it) }
            trackingParam.pageSection?.let { trackingParam.pageSection = resolveRawKey(context, callContext, it) }
            trackingParam.targetType?.let { trackingParam.targetType = resolveRawKey(context, callContext, it) }
            trackingParam
        } catch (e: Exception) {
            DynamoLog.logger?.warn("SPPDynamicSDK_DUDataTrackAction", "getTrackingParams failed, $e")
            null
        }
    }
}
