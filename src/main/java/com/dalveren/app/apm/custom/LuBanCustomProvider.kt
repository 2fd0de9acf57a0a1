/*
 * Forwards a custom event model to the metrics module. report first rejects a model that has no
 * event type. It then obtains a CustomModuleApi through resolve and opens a recorder with
 * newEvent. Dimensions are recorded as ranges and values as samples, after which the recorder is
 * started. The callback gets a failure carrying the model's JSON when the type is missing, or when
 * dimensions and values are both null or empty; otherwise it gets the unchanged model. When no
 * module API is found, nothing is recorded, but a model with data still succeeds.
 */
package com.dalveren.app.apm.custom

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.customeventfeatures.CustomEventProvider
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class LuBanCustomProvider : CustomEventProvider {
    override fun report(
        model: CustomEventFeaturesModel,
        callback: PromiseResolver2<ApiResult<CustomEventFeaturesModel>>
    ) {
        LLog.verbose(TAG, "receive RnCustomInfo $model")
        // A missing type returns before any module lookup, so no recorder is created for it.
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
        // Recording runs before the empty-data check, so a model with only dimensions records only
        // ranges and still goes on to start.
        if (!dimensions.isNullOrEmpty() && metricRecorder != null) {
            metricRecorder.recordRanges(dimensions)
        }
        val values = model.values
        if (!values.isNullOrEmpty() && metricRecorder != null) {
            metricRecorder.recordSamples(values)
        }
        // When both are empty, newEvent may already have created a recorder here, which is then
        // never started.
        if (dimensions.isNullOrEmpty() && values.isNullOrEmpty()) {
            val msg = "postCustomEvent failed because data is null msg is:" + model.toJson()

            callback.resolve(
                ApiResult.failureWithMessage(msg)
            )
            return
        }
        metricRecorder?.start()

        callback.resolve(ApiResult.successWithData(model))
    }

    // Looks up the deployed module, falling back to its registered factory.
    private fun resolve(clazz: Class<CustomModuleApi>): CustomModuleApi? {
        // Any exception from the registry counts as not found, so the factory fallback below can
        // still run.
        var api: CustomModuleApi? = try {
            SpearRegistry.getService(clazz)
        } catch (e: Throwable) {
            null
        }
        if (api == null) {
            // Debuggable builds throw when the factory is absent or yields another type, and let
            // factory exceptions escape. Other builds return null in all these cases.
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
        private const val TAG = "LuBanCustomProvider"
    }
}
