/*
 * Runs a set of pre-checks for the b_scan_c flow and keeps each outcome in a volatile field,
 * together with its start and end timestamps. The checks are gateway POSTs, NFC status, config
 * snapshots, Wi-Fi info and device location. preLoad starts them on a fresh coroutine, either all
 * at once or one after another through runChecks. Both paths share a five-minute gate.
 * getPrecheckResults stops any run still in progress and bundles the fields as they stand. Each
 * check clears its field before it starts, so null means running, failed early or never run. A
 * disabled check returns before clearing, so its field keeps the value it already held.
 */
package com.dalveren.app.bsc

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonConfig
import com.dalveren.navigator.JsonModel
import com.dalveren.addon.location.proto.LocationCallback2
import com.dalveren.addon.location.proto.LocationResult2
import com.dalveren.addons.sppalipay.impl.AlipayAddonImpl
import com.dalveren.addons.sppalipay.proto.SPPCurrentRegionAcceptanceMarkLogosRequest
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.food.FoodPermissionHandler
import com.dalveren.app.react.modules.app.wifiinfo.WifiInfoModule
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.nfc.hce.HceUtils
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.api.InterceptType
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object BscPreManager {
    @JvmField
    var initialized: Boolean = false
    /**
     * The coroutine started by the latest preLoad. Both preLoad and getPrecheckResults cancel it.
     */
    private var job: Job? = null
    /**
     * This is set only when the independent thread pool is in use. It is closed before each new
     * preload and when results are read, which shuts down that run's single thread.
     */
    private var dispatcher: ExecutorCoroutineDispatcher? = null
    /**
     * Holds the time of the last run that passed the five-minute gate. It starts at 0, so the
     * first call always passes. Cancelling a run does not reset it.
     */
    @kotlin.jvm.Volatile
    private var lastPreloadTime = 0L

    /**
     * Read once from BscConfig when the object is initialised. After that it can be changed at
     * runtime, and Java sees it as a plain field.
     */
    @kotlin.jvm.Volatile
    @JvmField
    var preloadEnabled: Boolean = BscConfig.preloadEnabled
    var preloadInHomeEnabled: Boolean = BscConfig.preloadInHomeEnabled

    // 1. /b_scan_c/pre-check
    suspend fun bscPrecheck() {
        if (!BscConfig.bscPrecheckEnabled) return
        // Cleared before the request, so a caller reading results mid-request sees null rather
        // than the previous run's response.
        bsc1Result = null
        val startTime = System.currentTimeMillis()
        val r = postGatewayRequest("/acquiring/v1/b_scan_c/pre-check", null)
        val endTime = System.currentTimeMillis()
        bsc1Result = BscPrecheck(r, startTime, endTime)
    }

    // 2. NFC check
    suspend fun nfcCheck() {
        if (!BscConfig.nfcCheckEnabled) return
        nfcResult = null
        val st = System.currentTimeMillis()
        // Outside Indonesia it still records a timed result with both parts null. That tells "not
        // applicable" apart from the null that means still running.
        if (!EnvUtils.isIndonesia()) {
            val et = System.currentTimeMillis()
            nfcResult = NfcCheck(null, null, st, et)
            return
        }
        // The HCE status enum's ordinal becomes the error code. Reordering that enum changes the
        // code that gets reported.
        val bridge = DataResponse.error<JsonModel>(
            HceUtils.checkHceStatus(ShopeeApplication.getInstance()).ordinal,
            ""
        )
        val params = JsonObject().apply { addProperty("flow", 86) }
        val api = postGatewayRequest("/acquiring/v1/b-scan-c/greyscale/nfc/query", params)
        val et = System.currentTimeMillis()
        nfcResult = NfcCheck(bridge, api, st, et)
    }

    // 3. /pre-flow-settings/get
    suspend fun pinlessCheck() {
        if (!BscConfig.pinlessCheckEnabled) return
        pinlessResult = null
        val st = System.currentTimeMillis()
        val params = JsonObject().apply { addProperty("product_flow", 3) }
        val api = postGatewayRequest("/acquiring/v2/common/pre-flow-settings/get", params)
        val et = System.currentTimeMillis()
        pinlessResult = PinlessCheck(api, st, et)
    }

    /**
     * These fields are written by the check coroutines or location callbacks and read by
     * getPrecheckResults on the caller's thread. Volatile makes the latest reference visible
     * across those threads.
     */
    @kotlin.jvm.Volatile
    var nfcResult: NfcCheck? = null
    @kotlin.jvm.Volatile
    var pinlessResult: PinlessCheck? = null
    @kotlin.jvm.Volatile
    var locationResult: Location? = null
    @kotlin.jvm.Volatile
    var bsc1Result: BscPrecheck? = null
    @kotlin.jvm.Volatile
    var bsc2Result: ThirdPartyCheck? = null
    @kotlin.jvm.Volatile
    var bsc4Config: CCMSConfig? = null
    @kotlin.jvm.Volatile
    var bsc5Config: CCMSConfig? = null
    @kotlin.jvm.Volatile
    var bsc6Config: CCMSConfig? = null
    @kotlin.jvm.Volatile
    var bsc7Result: WifiInfo2? = null

    // 开关关闭时直接返回
    internal fun refreshBsc4Data() {
        // Unlike the network checks, this one is synchronous. The two timestamps bracket only the
        // read of the config property.
        if (!BscConfig.pinlessConfigEnabled) return
        bsc4Config = null
        val st = System.currentTimeMillis()
        bsc4Config = CCMSConfig(BscConfig.pinlessOptimizationConfig, st, System.currentTimeMillis())
    }

    internal fun refreshBsc5Data() {
        if (!BscConfig.pinlessSettingConfigEnabled) return
        bsc5Config = null
        val st = System.currentTimeMillis()
        bsc5Config = CCMSConfig(BscConfig.pinlessSettingConfigFactory, st, System.currentTimeMillis())
    }

    internal fun refreshBsc6Data() {
        if (!BscConfig.greyscaleConfigEnabled) return
        bsc6Config = null
        val st = System.currentTimeMillis()
        bsc6Config = CCMSConfig(BscConfig.preloadConfig, st, System.currentTimeMillis())
    }

    // 需 Activity；开关关闭时直接返回
    internal fun requestLocation(activity: Activity) {
        if (!BscConfig.locationEnabled) return
        locationResult = null
        val st = System.currentTimeMillis()
        ShopeeApplication.getInstance().userComponent.getLocationServiceAddon()
            .requestLocation(activity, FoodPermissionHandler(), true, false, object : LocationCallback2 {
                override fun onLocation(lat: Double, lon: Double) {
                    locationResult = Location(
                        LocationResult2(1, lat, lon, 0, 8).toJsonObject(),
                        st,
                        System.currentTimeMillis()
                    )
                }

                // Location being disabled is recorded with zero coordinates and a fixed code
                // instead of leaving the field null.
                override fun onLocationDisabled() {
                    locationResult = Location(
                        LocationResult2(0, 0.0, 0.0, 4101, 6).toJsonObject(),
                        st,
                        System.currentTimeMillis()
                    )
                }

                // The code from the location service is passed through unchanged in the recorded
                // result.
                override fun onError(code: Int) {
                    locationResult = Location(
                        LocationResult2(0, 0.0, 0.0, code, 6).toJsonObject(),
                        st,
                        System.currentTimeMillis()
                    )
                }
            })
    }

    internal fun refreshBsc7Data() {
        if (!BscConfig.wifiInfoEnabled) return
        bsc7Result = null
        // If reading Wi-Fi info fails, or the Gson tree is not a JSON object, the exception is
        // swallowed and bsc7Result stays null.
        try {
            val st = System.currentTimeMillis()
            bsc7Result =
                WifiInfo2(JsonConfig.GSON.toJsonTree(WifiInfoModule.getWifiBasicInfo()).asJsonObject, st, System.currentTimeMillis())
        } catch (_: Exception) {
        }
    }

    // POST to gateway v2 via GatewayDispatcher
    private suspend fun postGatewayRequest(url: String, body: JsonObject?): JsonObject? {
        // Turns the callback-based dispatcher into a suspend call. JsonResultCallback receives the
        // continuation, and the value it resumes with is the result. Cancelling the caller ends
        // the wait, but nothing here stops the request already sent.
        return suspendCancellableCoroutine { continuation ->
            val dispatcher = GatewayDispatcher.getInstance()
            val request = GatewayRequest.Builder<JsonObject>().apply {
                this.url = url
                this.method = "POST"
                this.interceptType = InterceptType.GATEWAY_V2_API
                this.responseType = JsonObject::class.java
                // The body is set only when non-null, so a null body leaves the builder's default
                // in place.
                body?.let { this.body = it }
            }.build()
            dispatcher.send(JsonResultCallback(continuation), request)
        }
    }

    // alipay / wechat 可用性检查
    suspend fun thirdPartyCheck() {
        // Each early exit below records whatever was gathered so far. Later exits therefore fill
        // in more fields: region data, then the regions response, then both availability
        // responses.
        if (!BscConfig.thirdPartyCheckEnabled) return
        bsc2Result = null
        val st = System.currentTimeMillis()
        val alipayConfig = BscConfig.alipayConfig
        // A missing config, or a parse exception, counts as Alipay being disabled. For example,
        // {"enable_alipay": true} continues, and {} stops here.
        val alipayEnabled = alipayConfig?.let {
            try {
                JsonHelper.getBooleanOrDefault(it, "enable_alipay", false)
            } catch (e: Exception) {
                false
            }
        } ?: false
        if (!alipayEnabled) {
            bsc2Result = ThirdPartyCheck(
                alipayConfig,
                null,
                null,
                null,
                null,
                st,
                System.currentTimeMillis()
            )
            return
        }

        // This query runs synchronously on the current coroutine's thread.
        val currentRegionData =
            AlipayAddonImpl().queryStatus(SPPCurrentRegionAcceptanceMarkLogosRequest())
        val currentRegion = currentRegionData?.region
        if (currentRegionData == null || currentRegion.isNullOrEmpty()) {
            bsc2Result = ThirdPartyCheck(
                alipayConfig,
                currentRegionData?.toJsonObject(),
                null,
                null,
                null,
                st,
                System.currentTimeMillis()
            )
            return
        }

        val regionBody = JsonObject().apply { addProperty("current_region", currentRegion) }
        val regionApi = postGatewayRequest("/acquiring/v1/b_scan_c/regions/get", regionBody)
        if (regionApi == null) {
            bsc2Result = ThirdPartyCheck(
                alipayConfig,
                currentRegionData.toJsonObject(),
                null,
                null,
                null,
                st,
                System.currentTimeMillis()
            )
            return
        }
        // For example, a region_list with 2 entries gives true. A list with 1 entry gives false. A
        // missing "data" object throws, is caught, and also gives false.
        val multi = try {
            val data = regionApi.get("data") as JsonObject
            data.getAsJsonArray("region_list").size() > 1
        } catch (e: Exception) {
            false
        }
        // region_list 不超过 1 个（或解析失败）时不再查询 alipay / wechat 可用性
        if (!multi) {
            bsc2Result = ThirdPartyCheck(
                alipayConfig,
                currentRegionData.toJsonObject(),
                null,
                null,
                regionApi,
                st,
                System.currentTimeMillis()
            )
            return
        }

        // Both availability requests run at the same time, and coroutineScope waits for both. If
        // either throws, the other is cancelled and the exception propagates out of
        // thirdPartyCheck.
        coroutineScope {
            val aliJob = async {
                val p =
                    JsonObject().apply { addProperty("current_region", currentRegion) }
                postGatewayRequest("/acquiring/v1/alipay/availability/get", p)
            }
            val wxJob = async {
                val p =
                    JsonObject().apply { addProperty("user_selected_region", currentRegion) }
                // WeChat receives the same region under a different key than Alipay.
                postGatewayRequest("/acquiring/v1/wechat/availability/get", p)
            }
            val aliApi = aliJob.await()
            val wxApi = wxJob.await()

            bsc2Result = ThirdPartyCheck(
                alipayConfig,
                currentRegionData.toJsonObject(),
                aliApi,
                wxApi,
                regionApi,
                st,
                System.currentTimeMillis()
            )
        }
    }

    fun preLoad(activity: Activity) {
        if (!preloadEnabled) return
        // Preload needs both this flag and a logged-in SPP account.
        if (!SppAuthManager2.instance.isSppAuthenticated) return
        try {
            // Cancelling the previous job also cancels its launched children. If preLoad is called
            // again within five minutes, the first run's unfinished checks stop and the new run
            // skips the gate, so nothing runs.
            job?.cancel()
            dispatcher?.close()
            Logger2.log("BscPreManager", "preload")
            val coroutineDispatcher: CoroutineDispatcher =
                if (BscConfig.independentThreadPoolEnabled) {
                    // With a single thread, the parallel launches interleave only where they
                    // suspend, such as while waiting on network responses. The synchronous checks
                    // run one after another.
                    Executors.newSingleThreadExecutor(BscThreadFactory()).asCoroutineDispatcher()
                        .also { dispatcher = it }
                } else {
                    Dispatchers.IO
                }
            // The empty handler swallows uncaught failures so they never crash the app. In
            // parallel mode, one child throwing cancels the job and its sibling checks.
            job = CoroutineScope(coroutineDispatcher + CoroutineExceptionHandler { _, _ -> }).launch {
                if (BscConfig.parallelEnabled) {
                    // 并行执行全部检查，5 分钟内只执行一次
                    val now = System.currentTimeMillis()
                    // 5 * 60 * 1000 is 300000 ms. A run at t=0 blocks any other run until
                    // t=300000.
                    if (now - lastPreloadTime >= 5 * 60 * 1000) {
                        lastPreloadTime = now
                        launch { bscPrecheck() }
                        launch { thirdPartyCheck() }
                        launch { pinlessCheck() }
                        launch { nfcCheck() }
                        launch { refreshBsc4Data() }
                        launch { refreshBsc5Data() }
                        launch { refreshBsc6Data() }
                        launch { refreshBsc7Data() }
                        launch { requestLocation(activity) }
                    }
                } else {
                    runChecks(activity)
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    // 顺序执行全部检查，5 分钟内只执行一次
    suspend fun runChecks(activity: Activity) {
        val now = System.currentTimeMillis()
        // This is the same gate as the parallel path, and both update lastPreloadTime. Calling
        // runChecks directly skips the preloadEnabled and authentication checks in preLoad.
        if (now - lastPreloadTime < 5 * 60 * 1000) return
        lastPreloadTime = now
        bscPrecheck()
        thirdPartyCheck()
        pinlessCheck()
        nfcCheck()
        refreshBsc4Data()
        refreshBsc5Data()
        refreshBsc6Data()
        refreshBsc7Data()
        // The location request is started last and is not awaited, so runChecks can return before
        // its result arrives.
        requestLocation(activity)
    }

    fun getPrecheckResults(): BscCheckResponse {
        // Stopping the run first freezes the coroutine-written fields, so the response is a
        // snapshot. Checks that had not finished stay null.
        job?.cancel()
        dispatcher?.close()
        Logger2.log("BscPreManager", "bscPrecheck get")
        return BscCheckResponse(
            bsc1Result,
            nfcResult,
            bsc2Result,
            bsc4Config,
            pinlessResult,
            bsc5Config,
            bsc6Config,
            locationResult,
            bsc7Result
        )
    }
}
