/*
 * Receives crash events from JavaScript as a JSON string, parses them into RNCrashFeaturesModel,
 * and passes the data string to whichever RnCrash2ModuleApi implementation SpearRegistry can
 * supply. The public bridge method only parses and catches, while the private overload picks the
 * implementation and settles the promise. Every outcome is reported by resolving the promise with
 * an ApiResult success or error, never by rejecting it.
 */
package com.dalveren.luban.module.rncrash2.business.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.module.react.ApiResult
import com.dalveren.luban.module.react.PromiseWrapper
import com.dalveren.luban.module.rncrash2.business.bridge.json.RNCrashFeaturesModel

@ReactModule(name = RNCrashFeaturesModule.NAME)
class RNCrashFeaturesModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NAME
    }

    /**
     * Exposed to JS under the module name. Any Exception from parsing or from the private
     * overload, including the debug-build RuntimeException below, is caught and becomes an error
     * result with its message, or an empty message when it has none.
     */
    @ReactMethod
    fun postRNCrashEvent(json: String, promise: Promise) {
        val dataWrapperPromise =
            PromiseWrapper(promise)
        try {
            val model: RNCrashFeaturesModel? =
                GsonHelper.gsonTransientStatic.fromJson(json, RNCrashFeaturesModel::class.java)
            postRNCrashEvent(model, dataWrapperPromise)
        } catch (e: Exception) {
            dataWrapperPromise.resolve(
                ApiResult.ApiResultFactory.error(
                    e.message ?: ""
                )
            )
        }
    }

    private fun postRNCrashEvent(
        model: RNCrashFeaturesModel?,
        promise: PromiseWrapper
    ) {
        if (LLog.isEnabled) {
            LLog.v(TAG, "receive RnCrashInfo $model")
        }
        // A null model or a payload without data takes the error branch. For a null model the
        // message ends with the text null.
        if (model?.data != null) {
            // 先从 Spear 获取实现,未获取到时回退到延迟注册的实现
            var api: RnCrash2ModuleApi? = try {
                SpearRegistry.get(RnCrash2ModuleApi::class.java)
            } catch (t: Throwable) {
                null
            }
            // Falls back to the lazily registered provider. Debug builds fail loudly when it
            // yields nothing, while release builds swallow the failure and leave api null.
            if (api == null) {
                if (AppContext.isDebuggable) {
                    api = SpearRegistry.providers[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
                        ?: throw RuntimeException(
                            "get ${RnCrash2ModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    api = try {
                        SpearRegistry.providers[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
                    } catch (t: Throwable) {
                        null
                    }
                }
            }
            // With api still null the report is skipped, yet the promise still resolves as success
            // with the parsed model.
            api?.collectAndReport(model.data)
            promise.resolve(
                ApiResult.ApiResultFactory.success(
                    model
                )
            )
        } else {
            promise.resolve(
                ApiResult.ApiResultFactory.error(
                    "postRNCrashEvent failed because data is null msg is:${model?.let { SafeGson.toJson(it) ?: "" }}"
                )
            )
        }
    }

    companion object {
        const val NAME = "RNCrashFeatures"
        private const val TAG = "LuBanRNCrashFeaturesModule"
    }
}
