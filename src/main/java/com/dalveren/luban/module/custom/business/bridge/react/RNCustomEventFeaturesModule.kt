/*
 * Exposes postCustomEvent to React Native under the name CustomEventFeatures. The public overload
 * parses the caller's JSON into a CustomEventFeaturesModel and turns exceptions into error
 * results. The private overload checks the model, obtains a CustomModuleApi, builds a
 * CustomMetricRecorder for the event type, feeds it dimensions and values, and starts it. Failures
 * are reported by resolving the promise with an error ApiResult rather than rejecting it, so
 * callers must inspect the result.
 */
package com.dalveren.luban.module.custom.business.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.custom.business.bridge.json.CustomEventFeaturesModel
import com.dalveren.luban.module.react.ApiResult
import com.dalveren.luban.module.react.PromiseWrapper

@ReactModule(name = RNCustomEventFeaturesModule.NAME)
class RNCustomEventFeaturesModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "CustomEventFeatures"
        private const val TAG = "LuBanCustomProvider"
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun postCustomEvent(json: String, promise: Promise) {
        val p = PromiseWrapper(promise)
        try {
            // If parsing yields null, the private overload resolves with the event-type error.
            val model: CustomEventFeaturesModel? = SafeGson.fromJsonSafely(
                CustomEventFeaturesModel::class.java,
                json
            )
            postCustomEvent(model, p)
        } catch (e: Exception) {
            // Any Exception is turned into an error result carrying its message, or an empty
            // string when the message is null. This includes the debug-build RuntimeException
            // thrown when no CustomModuleApi can be obtained.
            p.resolve(ApiResult.ApiResultFactory.error(e.message ?: ""))
        }
    }

    private fun postCustomEvent(
            model: CustomEventFeaturesModel?,
            p: PromiseWrapper
    ) {
        LLog.v(TAG,"receive RnCustomInfo $model")

        var customTask: CustomMetricRecorder? = null

        val eventType = model?.eventType
        // eventType is required; a null model or a null eventType skips all recording and goes to
        // the else branch.
        if (model != null && eventType != null) {
            // Look up the registered CustomModuleApi, falling back to its registered factory
            var api: CustomModuleApi? = try {
                SpearRegistry.get(CustomModuleApi::class.java)
            } catch (e: Throwable) {
                null
            }
            // When the registry lookup throws or returns null, the registered factory is tried
            // instead. Debug builds throw if that still yields nothing, which makes init-order
            // problems visible. Release builds swallow factory errors and continue with a null
            // api.
            if (api == null) {
                if (AppContext.isDebuggable) {
                    api = SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                        ?: throw RuntimeException(
                            "get ${CustomModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    api = try {
                        SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
            // With no api, customTask stays null, so the record and start calls below are skipped,
            // yet the caller can still receive a success result.
            if (api != null) {
                customTask = api.newEvent(model.eventType!!)
            }

            if (model.dimensions != null && model.dimensions!!.isNotEmpty() && customTask != null) {
                customTask.recordRanges((model.dimensions)!!)
            }

            if (model.values != null && model.values!!.isNotEmpty() && customTask != null) {
                customTask.recordSamples((model.values)!!)
            }

            // At least one of the lists must be non-empty. For example, eventType 5 with
            // dimensions [] and values null resolves an error echoing the model's JSON, and any
            // recorder already created is never started.
            if((model.dimensions == null || model.dimensions!!.isEmpty()) &&
                     (model.values == null || model.values!!.isEmpty())) {
                p.resolve(
                    ApiResult.ApiResultFactory.error(
                        "postCustomEvent failed because data is null msg is:${
                            SafeGson.toJsonSafely(model) ?: ""
                        }"
                    )
                )
                return
            }
            customTask?.start()
            // Success echoes the parsed model back to the caller.
            p.resolve(ApiResult.ApiResultFactory.success(model))
        } else {
            p.resolve(
                ApiResult.ApiResultFactory.error(
                    "postCustomEvent failed because event type is null msg is:${
                        model?.let { SafeGson.toJsonSafely(it) ?: "" }
                    }"
                )
            )
        }
    }
}
