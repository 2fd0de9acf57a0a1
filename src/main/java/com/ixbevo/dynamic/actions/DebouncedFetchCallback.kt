/*
 * Handles the end of a fetch request, given an error code and a response body, and turns it into
 * follow-up actions dispatched through the owning ListenerAction. The body is parsed into a JSON
 * object. That object, the request data and the error code are put into an argument builder. With
 * debouncing on, the callback looks up its own entry in the shared ListenerAction.listeners list
 * for resultMapPath, and it runs actions only while that entry is still queued. Without
 * debouncing, the success or error action list is dispatched directly.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref

/**
 * dataRef is read only for log output. dataHolder supplies the requestData argument.
 */
class DebouncedFetchCallback(
    private val actionContext: ArgsBuilder?,
    private val debounceEnabled: Boolean,
    val resultMapPath: String,
    private val pair: ListenerAction.ListenerEntry,
    private val dataRef: Ref.ObjectRef<String>,
    private val owner: ListenerAction,
    private val duContext: DUContext,
    private val successParams: com.google.gson.JsonArray?,
    private val errorParams: com.google.gson.JsonArray?,
    val dataHolder: Ref.ObjectRef<JsonElement?>
) :
    Function2<Int, String, Unit> {
    override fun invoke(errorCode: Int, str: String) {
        // A body that is not a valid JSON object falls back to an empty object, so the actions
        // still get a data or errorMessage argument.
        val json = try {
            GsonUtils2.GSON.fromJson(str, JsonObject::class.java)
        } catch (e: Exception) {
            JsonObject()
        }
        // When the caller passed a builder, these arguments are written into it directly rather
        // than into a copy.
        val ctx = actionContext ?: ArgsBuilder()
        ctx.putArg("requestData", dataHolder.element)
        ctx.putStringArg("errorCode", errorCode.toString())
        // For example, errorCode 0 puts the parsed body under data, and errorCode 404 puts it
        // under errorMessage.
        ctx.putArg(if (errorCode == 0) "data" else "errorMessage", json)
        if (debounceEnabled) {
            DynamoLog.debug("DUFetchAction", "[debounce response] start resultMap path: ${resultMapPath}, pair: $pair, data: ${dataRef.element}, current pairList: ${ListenerAction.listeners[resultMapPath]}")
            ListenerAction.listeners[resultMapPath]?.let { pairList ->
                // 如果当前ResultMap已经不存在当前pair了，说明已经执行了清除，则忽略响应。否则确保执行Action
                if (pairList.contains(pair)) {
                    try {
                        // Entries ahead of this one are dropped. With pairList [A, B, C] and this
                        // pair B, index is 1. A is removed, then B is taken off the front and run,
                        // which leaves [C]. A later response for A then finds its entry gone.
                        val index = pairList.indexOf(pair)
                        repeat(index) { pairList.removeAt(0) }
                        if (pairList.isNotEmpty()) {
                            val removedPair = pairList.removeAt(0)
                            DynamoLog.debug(
                                "DUFetchAction",
                                "[debounce response] execute from resultMap pair index: $index, pair: ${removedPair}, data: ${dataRef.element}"
                            )
                            val action = if (errorCode == 0) pair.first else if (errorCode != 0) pair.second else null
                            action?.let { owner.dispatch(duContext, it, ctx) }
                        } else {
                            DynamoLog.warn(
                                "DUFetchAction",
                                "[debounce response] execute from resultMap pair index error callback list size: ${pairList.size},  index: ${index}, data: ${dataRef.element}"
                            )
                        }
                    } catch (e: Exception) {
                        DynamoLog.warn(
                            "DUFetchAction",
                            "[debounce response] execute from resultMap error: ${e}"
                        )
                    }
                } else {
                    DynamoLog.debug(
                        "DUFetchAction",
                        "[debounce response] get resultMap this pair: $pair not exist, data: ${dataRef.element}"
                    )
                }
            }
            DynamoLog.debug(
                "DUFetchAction",
                "[debounce response] end resultMap path: $resultMapPath, pairList: ${ListenerAction.listeners[resultMapPath]}"
            )
        } else {
            if (errorCode == 0) {
                successParams?.let { owner.dispatch(duContext, it, ctx) }
            } else {
                errorParams?.let { owner.dispatch(duContext, it, ctx) }
            }
        }
    }
}
