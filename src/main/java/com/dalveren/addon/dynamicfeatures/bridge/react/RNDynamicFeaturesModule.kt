package com.dalveren.addon.dynamicfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesHandler
import com.dalveren.addon.dynamicfeatures.proto.CancelInstallRequest
import com.dalveren.addon.dynamicfeatures.proto.CheckInstalledModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.CheckInstalledModulesResponse
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.DeferredUninstallRequest
import com.dalveren.addon.dynamicfeatures.proto.DfFeatureCallback
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DfSessionCallback
import com.dalveren.addon.dynamicfeatures.proto.DfSizeCallback
import com.dalveren.addon.dynamicfeatures.proto.DfStatusCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadDFModulesAndRNBundlesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadDFModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesAndRnCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadRnBundlesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesAndRnBundlesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRNBundlesRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRnBundlesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetCombinedDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleAndRNBundleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleAndRNBundleStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.GetRNBundleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.GetRNBundleStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.GetRNDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.GenericResponseCallback
import com.dalveren.addon.dynamicfeatures.proto.InitDFModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.ModuleInstallStatus
import com.dalveren.addon.dynamicfeatures.proto.ResultResponseCallback
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback
import com.dalveren.addon.dynamicfeatures.proto.SimpleResponseCallback
import com.dalveren.addon.dynamicfeatures.proto.rnappevent.GoToPageEventData
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback as ProtoDownloadModulesCallback

/**
 * Bridge module exposed to JS as "DynamicFeatures". Every method takes one JSON string, parses it
 * with Gson and hands the work to DynamicFeaturesReactPackage.provider. Every outcome, including a
 * thrown exception, resolves the promise with an ApiResult. No path here rejects it, so JS must
 * check the result's error field.
 */
@ReactModule(name = RNDynamicFeaturesModule.NAME)
class RNDynamicFeaturesModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {

        const val NAME = "DynamicFeatures"

        /**
         * Kept in the companion so it can be run from the UI-thread lambda without touching
         * instance state.
         */
        @JvmStatic
        internal fun runInitDFModules(promise: Promise, param: String) {
            val promiseCallback = PromiseCallback<ApiResult<JsonModel>>(promise)

            try {
                // Malformed JSON makes Gson throw, which lands in the catch below and becomes a
                // failure result rather than a crash on the UI thread.
                val config: InitDFModulesRequest = JsonConfig.GSON.fromJson(
                    param,
                    InitDFModulesRequest::class.java
                )

                val handler = DynamicFeaturesReactPackage.provider
                handler.checkModuleInstalled(config.moduleNames, object : ResultResponseCallback {
                    // The handler's result goes back unchanged, with its error code and data.
                    override fun onResponse(result: ApiResult<JsonModel>) {
                        promiseCallback.resolve(result)
                    }
                })
            } catch (e: Exception) {
                // A message-less exception still resolves as a failure, never as a rejection.
                promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
            }
        }
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun initDFModules(param: String, promise: Promise) {
        // Parsing and the handler call are posted to the UI thread, so this method returns to the
        // bridge before they run. Parse errors surface only through the promise.
        UiThreadUtil.runOnUiThread { runInitDFModules(promise, param) }
    }

    @ReactMethod
    fun cancelDFModulesInstall(param: String, promise: Promise) {
        val promiseCallback = PromiseCallback<ApiResult<JsonModel>>(promise)

        try {
            val config: CancelInstallRequest = JsonConfig.GSON.fromJson(param, CancelInstallRequest::class.java)

            val handler = DynamicFeaturesReactPackage.provider
            handler.getModuleSessionStatus(
                config.moduleNames,
                CancelInstallCallback(promiseCallback)
            )
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Nested classes here are not inner classes and hold no module reference; each only adapts a
     * handler result into the promise.
     */
    class CancelInstallCallback(private val callback: PromiseCallback<ApiResult<JsonModel>>) :
        GenericResponseCallback {
        override fun onResponse(result: ApiResult<JsonModel>) {
            // On success the handler's data is dropped and JS receives a bare success. On failure
            // only errorMessage is forwarded.
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(ApiResult.success())
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    @ReactMethod
    fun checkInstalledModules(param: String, promise: Promise) {
        val promiseCallback = PromiseCallback<ApiResult<CheckInstalledModulesResponse>>(promise)

        try {
            val config: CheckInstalledModulesRequest =
                JsonConfig.GSON.fromJson(param, CheckInstalledModulesRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.getDownloadSizes(config.moduleNames, CheckInstalledCallback(promiseCallback))
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Turns per-module status codes into a plain installed flag for each module.
     */
    class CheckInstalledCallback(private val callback: PromiseCallback<ApiResult<CheckInstalledModulesResponse>>) :
        DfSizeCallback {
        override fun onResponse(result: ApiResult<DynamicFeaturesGetDFModuleStatusResponse>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                // On success, result.data is read without a null check.
                val modules: List<DFModuleStatus> = result.data.modules
                val installList = mutableListOf<ModuleInstallStatus>()

                // One entry per reported module, in the handler's order. An empty module list
                // still resolves as success with an empty list.
                modules.forEach {
                    // Statuses 1 and 2 both count as installed. Every other value, including ones
                    // not listed here, reports false.
                    installList.add(
                        ModuleInstallStatus(
                            it.moduleName,
                            it.status == 1 || it.status == 2
                        )
                    )
                }

                callback.resolve(ApiResult.successWithData(CheckInstalledModulesResponse(installList)))
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    @ReactMethod
    fun deferredUninstall(param: String, promise: Promise) {
        val promiseCallback = PromiseCallback<ApiResult<JsonModel>>(promise)

        try {
            val config: DeferredUninstallRequest =
                JsonConfig.GSON.fromJson(param, DeferredUninstallRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.requestModuleInstall(
                config.moduleNames,
                DeferredUninstallCallback(promiseCallback)
            )
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    class DeferredUninstallCallback(private val callback: PromiseCallback<ApiResult<JsonModel>>) :
        SimpleResponseCallback {
        override fun onResponse(result: ApiResult<JsonModel>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(ApiResult.success())
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    @ReactMethod
    fun downloadDFModules(param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<DynamicFeaturesDownloadModulesResponse>>(promise)

        try {
            val config: DownloadDFModulesRequest =
                JsonConfig.GSON.fromJson(param, DownloadDFModulesRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.downloadModules(
                config.moduleNames,
                config.progress,
                config.hideCancelButton,
                DownloadDfModulesCallback(promiseCallback),
                object : DfModulesCallback {
                    override fun onResponse(result: ApiResult<GetDownloadSessionStatusResponse>) {
                        if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                            val data = result.data
                            // The payload is stored as a JSON string inside the event, not as a
                            // nested object. For example, "data" holds "{\"status\":...}", so JS
                            // has to parse it a second time after parsing the event itself.
                            val rawEvent = JsonObject().apply {
                                addProperty("type", "DynamicFeaturesDownloadSessionStatus")
                            }
                            rawEvent.addProperty("data", data.toJson())
                            // Progress events are emitted only for successful updates. Failed
                            // updates are dropped without notifying JS.
                            reactApplicationContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit("didReceiveAppEvent", rawEvent.toString())

                            // The confirmation dialog needs all of these: a non-null progress
                            // above zero in the request, status 8, and an attached activity. With
                            // no activity the dialog is skipped and not retried on a later update.
                            if ((config.progress != null) && (config.progress!! > 0) && (data.status == 8)) {
                                val activity = currentActivity
                                if (activity != null) {
                                    val handler: DynamicFeaturesHandler =
                                        DynamicFeaturesReactPackage.provider
                                    // The session id comes from the status update itself, not from
                                    // the request.
                                    handler.showConfirmationDialog(data.sessionId, activity)
                                }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    @ReactMethod
    fun downloadDFModulesAndRNBundles(param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>>(promise)
        try {
            val config: DownloadDFModulesAndRNBundlesRequest =
                JsonConfig.GSON.fromJson(param, DownloadDFModulesAndRNBundlesRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.startModuleSession(
                config.moduleNames,
                config.bundleNames,
                config.progress,
                config.hideCancelButton,
                DownloadCombinedCallback(promiseCallback),
                object : DfSessionCallback {
                    // Same event shape as downloadDFModules, but tagged
                    // "DynamicFeaturesCombinedDownloadSessionStatus" so JS can tell the two
                    // streams apart.
                    override fun onResponse(result: ApiResult<DynamicFeaturesGetCombinedDownloadSessionStatusResponse>) {
                        if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                            val data = result.data
                            val rawEvent = JsonObject().apply {
                                addProperty("type", "DynamicFeaturesCombinedDownloadSessionStatus")
                            }
                            rawEvent.addProperty("data", data.toJson())
                            reactApplicationContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit("didReceiveAppEvent", rawEvent.toString())

                            if ((config.progress != null) && (config.progress!! > 0) && (data.status == 8)) {
                                val activity = currentActivity
                                if (activity != null) {
                                    // The dialog is shown only when moduleDownloadStatus is
                                    // present. Its value is converted with toInt() and used as the
                                    // session id.
                                    val sessionId = data.moduleDownloadStatus?.toInt()
                                    if (sessionId != null) {
                                        val handler: DynamicFeaturesHandler =
                                            DynamicFeaturesReactPackage.provider
                                        handler.showConfirmationDialog(sessionId, activity)
                                    }
                                }
                            }
                        }
                    }
                },
                NoOpDownloadCallback(),
                NoOpRnDownloadCallback()
            )
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Progress is fixed at 1 for this call instead of being read from the request. Status updates
     * go only to RnBundleGoToPageCallback, which emits GoToPage and no progress events.
     */
    @ReactMethod
    fun downloadModules(index: Int, param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<DynamicFeaturesDownloadModulesResponse>>(promise)

        try {
            val config: DownloadModulesRequest = JsonConfig.GSON.fromJson(param, DownloadModulesRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.downloadModules(
                config.moduleNames,
                1,
                config.hideCancelButton,
                DownloadModulesCallback(promiseCallback),
                RnBundleGoToPageCallback(config, this)
            )
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    class DownloadModulesCallback(private val callback: PromiseCallback<ApiResult<DynamicFeaturesDownloadModulesResponse>>) :
        ProtoDownloadModulesCallback {

        override fun onResponse(result: ApiResult<DynamicFeaturesDownloadModulesResponse>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(ApiResult.successWithData(result.data))
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    /**
     * Holds the module because, as a non-inner class, it has no other way to reach
     * reactApplicationContext for emitting events.
     */
    class RnBundleGoToPageCallback(private val config: DownloadModulesRequest, private val module: RNDynamicFeaturesModule) :
        DfModulesCallback {

        override fun onResponse(result: ApiResult<GetDownloadSessionStatusResponse>) {
            // GoToPage fires only on a successful update with status 5, and only when the request
            // carried goToPage. Nothing here stops a second emit if status 5 is reported again.
            if ((result.error == DynamicFeaturesStatus.SUCCESS.value) && (result.data.status == 5)) {
                config.goToPage?.let { goToPage ->
                    val rawEvent = JsonObject().apply {
                        addProperty("type", "GoToPage")
                    }

                    val data = GoToPageEventData(page = goToPage)
                    // As with the progress events, the payload is embedded as a JSON string, built
                    // here with Gson instead of toJson().
                    rawEvent.addProperty("data", JsonConfig.GSON.toJson(data))

                    module
                        .reactApplicationContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("didReceiveAppEvent", rawEvent.toString())
                }
            }
        }
    }

    @ReactMethod
    fun downloadRNBundles(param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<DynamicFeaturesDownloadRnBundlesResponse>>(promise)

        try {
            val config: DynamicFeaturesDownloadRNBundlesRequest =
                JsonConfig.GSON.fromJson(param, DynamicFeaturesDownloadRNBundlesRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.cancelModuleSession(
                config.bundleNames,
                config.progress,
                config.hideCancelButton,
                RnBundleDownloadCallback(promiseCallback),
                object : RnBundleCallback {
                    // Only successful RN download updates reach JS. Each is tagged
                    // "DynamicFeaturesRNDownloadSessionStatus".
                    override fun onResponse2(result: ApiResult<GetRNDownloadSessionStatusResponse>) {
                        if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                            val data = result.data
                            val rawEvent = JsonObject().apply {
                                addProperty("type", "DynamicFeaturesRNDownloadSessionStatus")
                            }
                            rawEvent.addProperty("data", data.toJson())

                            // Status 2 updates are only emitted at progress steps of 25
                            if ((data.status != 2) || (data.progress % 25 == 0)) {
                                // Every status other than 2 reaches this line. For status 2,
                                // progress 50 does and progress 60 does not.
                                reactApplicationContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                    .emit("didReceiveAppEvent", rawEvent.toString())
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    class RnBundleDownloadCallback(private val callback: PromiseCallback<ApiResult<DynamicFeaturesDownloadRnBundlesResponse>>) :
        DownloadRnBundlesCallback {
        override fun onResponse(result: ApiResult<DynamicFeaturesDownloadRnBundlesResponse>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(ApiResult.successWithData(result.data))
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    @ReactMethod
    fun getDFModuleAndRNBundleStatus(param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>>(promise)

        try {
            val config: DynamicFeaturesGetDFModuleAndRNBundleStatusRequest =
                JsonConfig.GSON.fromJson(
                    param,
                    DynamicFeaturesGetDFModuleAndRNBundleStatusRequest::class.java
                )

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            // The same callback receives both the module names and the bundle names in a single
            // result.
            handler.deferModuleInstall(
                config.moduleNames,
                config.bundleNames,
                ModuleAndRnStatusCallback(promiseCallback)
            )
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Passes the handler's result through untouched, so a failure keeps its original error code
     * and any data, unlike the download callbacks that rebuild failures from errorMessage.
     */
    class ModuleAndRnStatusCallback(private val callback: PromiseCallback<ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>>) :
        DfStatusCallback {
        override fun onResponse(result: ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>) {
            callback.resolve(result)
        }
    }

    @ReactMethod
    fun getDFModuleStatus(param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<DynamicFeaturesGetDFModuleStatusResponse>>(promise)
        try {
            val config: DynamicFeaturesGetDFModuleStatusRequest =
                JsonConfig.GSON.fromJson(param, DynamicFeaturesGetDFModuleStatusRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.getDownloadSizes(config.moduleNames, ModuleStatusCallback(promiseCallback))
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Resolves with the raw result, unlike CheckInstalledCallback on the same callback type, which
     * collapses statuses into booleans.
     */
    class ModuleStatusCallback(private val callback: PromiseCallback<ApiResult<DynamicFeaturesGetDFModuleStatusResponse>>) :
        DfSizeCallback {

        override fun onResponse(result: ApiResult<DynamicFeaturesGetDFModuleStatusResponse>) {
            callback.resolve(result)
        }
    }

    @ReactMethod
    fun getDFModulesDownloadSessionStatus(param: String, promise: Promise) {
        val promiseCallback = PromiseCallback<ApiResult<GetDownloadSessionStatusResponse>>(promise)
        try {
            val config: GetDownloadSessionStatusRequest =
                JsonConfig.GSON.fromJson(param, GetDownloadSessionStatusRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.fetchDownloadStatus(
                config.moduleNames,
                DownloadSessionStatusCallback(promiseCallback)
            )
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    class DownloadSessionStatusCallback(private val callback: PromiseCallback<ApiResult<GetDownloadSessionStatusResponse>>) :
        DfModulesCallback {

        /**
         * On success the handler's result object itself is forwarded. On failure it is rebuilt so
         * that only errorMessage carries over.
         */
        override fun onResponse(result: ApiResult<GetDownloadSessionStatusResponse>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(result)
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    @ReactMethod
    fun getRNBundleStatus(param: String, promise: Promise) {
        val promiseCallback =
            PromiseCallback<ApiResult<GetRNBundleStatusResponse>>(promise)
        try {
            val config: GetRNBundleStatusRequest =
                JsonConfig.GSON.fromJson(param, GetRNBundleStatusRequest::class.java)

            val handler: DynamicFeaturesHandler =
                DynamicFeaturesReactPackage.provider
            handler.removeModules(config.bundleNames, RnBundleStatusCallback(promiseCallback))
        } catch (e: Exception) {
            promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Raw pass-through, failures included.
     */
    class RnBundleStatusCallback(private val callback: PromiseCallback<ApiResult<GetRNBundleStatusResponse>>) :
        DfFeatureCallback {

        override fun onResponse(result: ApiResult<GetRNBundleStatusResponse>) {
            callback.resolve(result)
        }
    }

    /**
     * Resolves the promise for downloadDFModulesAndRNBundles. Progress for that call arrives
     * separately through the DfSessionCallback passed alongside it.
     */
    class DownloadCombinedCallback(private val callback: PromiseCallback<ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>>) :
        DownloadModulesAndRnCallback {
        override fun onResponse(result: ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(ApiResult.successWithData(result.data))
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }

    /**
     * Fills a callback slot whose updates are not forwarded to JS. Updates of this kind are
     * discarded.
     */
    class NoOpDownloadCallback : DfModulesCallback {
        override fun onResponse(result: ApiResult<GetDownloadSessionStatusResponse>) {
            // no-op
        }
    }

    /**
     * Same as NoOpDownloadCallback, for the RN bundle update slot.
     */
    class NoOpRnDownloadCallback : RnBundleCallback {
        override fun onResponse2(result: ApiResult<GetRNDownloadSessionStatusResponse>) {
            // no-op
        }
    }

    /**
     * Resolves downloadDFModules. Successful data is re-wrapped with successWithData rather than
     * passing the handler's result object through.
     */
    class DownloadDfModulesCallback(private val callback: PromiseCallback<ApiResult<DynamicFeaturesDownloadModulesResponse>>) :
        ProtoDownloadModulesCallback {

        override fun onResponse(result: ApiResult<DynamicFeaturesDownloadModulesResponse>) {
            if (result.error == DynamicFeaturesStatus.SUCCESS.value) {
                callback.resolve(ApiResult.successWithData(result.data))
            } else {
                callback.resolve(ApiResult.failureWithMessage(result.errorMessage))
            }
        }
    }
}
