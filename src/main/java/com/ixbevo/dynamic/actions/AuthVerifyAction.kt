/*
 * Runs an authentication check and applies a result callback once the check finishes. The action
 * node is parsed into VerifyInfo. Each value in the callback element is evaluated as an expression
 * and may be reformatted by the tertiaryHandler before the result is parsed into Callback. The
 * scenario must resolve to a non-empty string before authLauncher.verify is called. On success,
 * the callback's storeData is saved through DynamicEngine or the secondaryHandler. On both success
 * and error, the root template is rendered again when refreshUI is set.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.expression.JsonTransformer
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.resolveRawKey
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class AuthVerifyAction : IActionNode {

    override fun execute(duContext: DUContext, actionNode: JsonObject?, element: JsonObject?, argsBuilder: ArgsBuilder?) {
        DynamoLog.log("AuthVerifyAction","Action: authVerify, params: $actionNode, callback: $element")

        // Both the parameters and the callback element are required; if either is null the action
        // ends silently without logging an error.
        actionNode?: return
        element?: return

        try {
            val jsonElement = GsonUtils2.GSON.fromJson(actionNode, VerifyInfo::class.java)
            val newCallback = JsonTransformer.transform(element) {
                // The value is evaluated first; if the expression yields null, the original
                // element is kept by the fallback below.
                var value: JsonElement? = BaseDUExpression.evaluate(it, duContext, argsBuilder)
                val storeData = WrapperRegistry.getWrapper(duContext.accessKey).tertiaryHandler
                // Only values the tertiaryHandler accepts are replaced, by their formatted string.
                // If format returns null, value becomes null and the untouched original is kept.
                if (storeData.isValid(value)) {
                    val newValue = storeData.format(value)
                    value = newValue?.let { k -> JsonPrimitive(k) }
                }

                value ?: it
            }
            DynamoLog.log("AuthVerifyAction","Action: authVerify, newCallback: $newCallback")

            val callback = GsonUtils2.GSON.fromJson(newCallback, Callback::class.java)
            // The scenario is resolved against the context and args. For a null or empty result,
            // the non-local return inside run leaves execute after logging, so verify is never
            // called and neither callback runs.
            WrapperRegistry.getWrapper(duContext.accessKey).authLauncher.verify(resolveRawKey(duContext, argsBuilder, jsonElement.scenario)?.takeIf { it.isNotEmpty() } ?: run {
                DynamoLog.error("AuthVerifyAction", "Action: authVerify, scenario is null or empty")
                return
            }, jsonElement.authMethods, object : AuthAction.AuthVerifyCallback {
                override fun onSuccess(data: String) {
                    DynamoLog.logger?.debug("SPPDynamicSDK_AuthVerifyAction", "Action: authVerify onSuccess= $data")
                    // save value
                    callback.storeData?.let {
                        // For type "pool", the value is stored as its JSON text and persist is not
                        // read. Any other type goes to secondaryHandler.put with the persist flag.
                        if (it.type == "pool") {
                            DynamicEngine.putString(duContext.accessKey,it.key, GsonUtils2.GSON.toJson(it.value))
                        } else {
                            WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler.put(it.key, it.persist, it.value)
                        }
                    }
                    // Success re-renders only when refreshUI is true, the same rule onError
                    // follows.
                    if (callback.refreshUI) {
                        duContext.template?.renderRoot()
                    }
                }

                override fun onError(code: Int, errMsg: String?) {
                    DynamoLog.logger?.debug("SPPDynamicSDK_AuthVerifyAction", "Action: authVerify onError, code=$code, errMsg=$errMsg")
                    if (callback.refreshUI) {
                        duContext.template?.renderRoot()
                    }
                }

            })
        } catch (e: Exception) {
            // Only exceptions raised while execute itself runs are caught here, including parse
            // failures of VerifyInfo or Callback.
            DynamoLog.logger?.error("SPPDynamicSDK_AuthVerifyAction", "Action: authVerify execute failed! $e")
        }
    }

    data class VerifyInfo(
        @SerializedName("scenario")
        val scenario: String,
        @SerializedName("authMethods")
        val authMethods: List<Int>,
        @SerializedName("source")
        val source: String?,
    )

    data class StoreData(
        @SerializedName("key")
        val key: String,
        @SerializedName("value")
        val value: Any, // 存储的value
        @SerializedName("persist")
        val persist: Boolean, // 当type==pool时无效
        @SerializedName("type")
        val type: String, // 类型，支持pool（内存池）
    )

    /**
     * Holds the parsed callback. If storeData is absent no value is written, and a missing
     * refreshUI ends up false when parsed.
     */
    data class Callback(
        @SerializedName("storeData")
        val storeData: StoreData?, // 存储的数据，如果为nill则不存储
        @SerializedName("refreshUI")
        val refreshUI: Boolean  // 是否刷新UI
    )
}
