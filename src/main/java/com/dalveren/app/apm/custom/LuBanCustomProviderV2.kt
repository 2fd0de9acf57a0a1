/*
 * Turns a custom event model from the bridge into a started metric recorder. report needs an event
 * type and at least one of dimensions or values. Through resolve it finds the CustomModuleApi,
 * creates a recorder for the type, adds dimensions as ranges and values as samples, and calls
 * start. Each early exit resolves the callback with a failure whose message embeds the model's
 * JSON; the normal path resolves it with the same model it received. A missing module API only
 * skips recording; it does not turn the result into a failure.
 */
package com.dalveren.app.apm.custom

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.customeventfeatures.CustomEventReporter
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class LuBanCustomProviderV2 : CustomEventReporter {
    override fun report(
        model: CustomEventFeaturesModel,
        callback: PromiseCallback<ApiResult<CustomEventFeaturesModel>>
    ) {
        LLog.verbose(TAG, "receive RnCustomInfo $model")
        // A null type ends the call before resolve is reached, so no module lookup happens.
        val eventType = model.eventType ?: run {
            val msg = "postCustomEvent failed because event type is null msg is:" + model.toJson()

            callback.resolve(
                ApiResult.failureWithMessage(msg)
            )
            return
        }
        val customModuleApi: CustomModuleApi? = resolve(CustomModuleApi::class.java)
        var metricRecorder: CustomMetricRecorder? = null
        if (customModuleApi != null) {
            metricRecorder = customModuleApi.newEvent(eventType)
        }
        val dimensions = model.dimensions
        // Both record steps need a recorder, so when resolve gives null they are skipped silently.
        if (!dimensions.isNullOrEmpty() && metricRecorder != null) {
            metricRecorder.recordRanges(dimensions)
        }
        val values = model.values
        if (!values.isNullOrEmpty() && metricRecorder != null) {
            metricRecorder.recordSamples(values)
        }
        // Checked after recording, so if both are empty a recorder created by newEvent is left
        // unstarted.
        if (dimensions.isNullOrEmpty() && values.isNullOrEmpty()) {
            val msg = "postCustomEvent failed because data is null msg is:" + model.toJson()

            callback.resolve(
                ApiResult.failureWithMessage(msg)
            )
            return
        }
        // Reached only when dimensions or values had at least one entry.
        metricRecorder?.start()

        callback.resolve(ApiResult.successWithData(model))
    }

    // Looks up the deployed module, falling back to its registered factory.
    private fun resolve(clazz: Class<CustomModuleApi>): CustomModuleApi? {
        // Registry failures of any kind become null here, which sends the lookup on to the factory
        // map.
        var api: CustomModuleApi? = try {
            SpearRegistry.getService(clazz)
        } catch (e: Throwable) {
            null
        }
        if (api == null) {
            // With AppContext.isDebuggable a missing factory, a wrong result type or a factory
            // exception ends in a throw. Without it, each of these yields null.
            api = if (AppContext.isDebuggable) {
                SpearRegistry.FACTORIES[clazz]?.invoke() as? CustomModuleApi
                    ?: throw RuntimeException(
                        "get ${clazz.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[clazz]?.invoke() as? CustomModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        return api
    }

    companion object {
        private const val TAG = "LuBanCustomProviderV2"
    }
}
