/*
 * Handles the refreshData action. It reads refreshType, refreshKey and refreshTemplates, then
 * picks one branch. silentRefresh starts the controller's refresh, and pageRefresh resets the
 * controller. For any other type, an empty template list re-renders the root and a non-empty one
 * goes to setItems. When refreshKey is given, it is set to "1" first, and a callback clears it
 * from JsonCache after the refresh ends. Any exception is logged and swallowed.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonObject
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.evalJson
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.RefreshController
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

class DURefreshAction : IActionNode {
    override fun execute(duContext: DUContext, actionNode: JsonObject?, element: JsonObject?, argsBuilder: ArgsBuilder?) {
        DynamoLog.logger?.debug("SPPDynamicSDK_DURefreshAction", "Action: refreshData, params: $actionNode")

        try {
            // refreshType
            val refreshType = evalString(actionNode?.get("refreshType"), duContext, argsBuilder) ?: "dataRefresh" // default mode is dataRefresh

            val key = duContext.accessKey
            // refreshKey
            val refreshKey = evalString(actionNode?.get("refreshKey"), duContext, argsBuilder)
            // refreshTemplates
            val refreshTemplatesExp = evalJson(actionNode?.get("refreshTemplates"), duContext, argsBuilder)
            // Anything that does not parse as a list of strings, such as a single string, becomes
            // an empty list and leads to re-rendering the root.
            val refreshTemplates: List<String> = try {
                 GsonUtils2.GSON.fromJson<List<String>>(refreshTemplatesExp, DURefreshActionInvokeRefreshTemplates1().type)
            } catch (e: Exception) {
                emptyList<String>()
            }
            var refreshCallback: RefreshController.RefreshCallback? = null
            if (!refreshKey.isNullOrEmpty()) {
                // The marker is written before the refresh starts. Only the silentRefresh branch
                // passes the callback that removes it, so in the other branches it stays set.
                DynamicEngine.putString(duContext.accessKey, refreshKey, "1")
                refreshCallback = object : RefreshController.RefreshCallback {
                    override fun onSuccess(response: String) {
                        JsonCache.getInstance(duContext.accessKey).removeValue(refreshKey)
                    }

                    override fun onError() {
                        JsonCache.getInstance(duContext.accessKey).removeValue(refreshKey)
                    }
                }
            }

            when {
                "silentRefresh" == refreshType -> {
                    // refreshCallback is null when no refreshKey was given.
                    WrapperRegistry.getWrapper(key).refreshController.startRefresh(key, refreshCallback)
                }
                "pageRefresh" == refreshType -> {
                    WrapperRegistry.getWrapper(key).refreshController.reset()
                }
                refreshTemplates.isEmpty() -> {
                    duContext.template?.renderRoot()
                }
                else -> {
                    WrapperRegistry.getWrapper(key).refreshController.setItems(key, refreshTemplates)
                }
            }
        } catch (e: Exception) {
            DynamoLog.logger?.error("SPPDynamicSDK_DURefreshAction", "refreshData failed! exception: $e")
        }
    }
}
