/*
 * Builds the gateway clients that the SDK sends network calls through, and sets up the gateway's
 * shared state once in init. init fills a GatewayConfig from the app info, the host edition and
 * remote config. It then wires the cert manager, registers and selects the region's environment,
 * and sets the environment holder. The native client and the React Native intercept client are
 * built lazily on first use, so the remote switch and the interceptors they read are fixed at that
 * moment. The request methods go through the native client, while getRequestAdapter and
 * createClient serve the React Native and web bridge paths.
 */
package com.ixbevo.basesdk.network

import android.content.Context
import androidx.camera.camera2.internal.CacheDirectoryValue
import androidx.recyclerview.widget.q
import com.chinanetcenter.wcs.android.entity.c
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.model.EnvironmentType
import com.ixbevo.basesdk.module.NetworkModule2
import com.ixbevo.basesdk.util.padVersion
import com.ixbevo.network.gateway.api.AppSource
import com.ixbevo.network.gateway.api.GatewayClient
import com.ixbevo.network.gateway.api.GatewayConfig
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.certmanager.CertManager
import com.ixbevo.network.config.NetworkConfigService
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.api.GatewayResponse
import com.ixbevo.network.gateway.api.InterceptType
import com.ixbevo.network.gateway.api.LanguageCode
import com.ixbevo.network.gateway.api.Logger2
import com.ixbevo.network.gateway.constant.ClientSource
import com.ixbevo.network.gateway.environment.config.RegionEnvironmentConfigs
import com.ixbevo.network.gateway.interceptor.adapter.ShopeePayOkHttpInterceptor
import text.AppHelper
import text.LogHelper
import com.dalveren.cookiesmanager.CookiesManager
import com.ixbevo.basesdk.model.ReportEvent
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.JavaNetCookieJar
import java.io.IOException
import java.util.concurrent.TimeUnit

class NetworkClientService : NetworkModule2 {
    /**
     * Built on first access, either by a request method or by init's environment holder step, and
     * after that reused for every native request.
     */
    private val client by lazy {
        createGatewayClient(ClientSource.SHOPEEPAY_APP)
    }

    /**
     * Backs getRequestAdapter. Unlike the native client, it gets the dispatcher's interceptors
     * only on internal builds and never sets a key provider.
     */
    private val rnInterceptClient by lazy {
        GatewayClient.Builder().apply {
            // TimeUnit turns 10 seconds into 10000 ms, which the builder takes as an Int; the same
            // value is used for all three timeouts.
            this.connectTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
            this.writeTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
            this.readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
            this.gatewayType = ClientSource.RN
            this.encrypted = isHttpDnsEnabled()
            if (DalneZo.appInfoProvider.applicationInfo.isInternalBuild) {
                extras.addAll(GatewayDispatcher.getInstance().interceptors)
            }
            addCronetInterceptors(this, "com.dalveren.cronet.reactnative")
            addEventListenerFactory(this, "com.dalveren.cronet.reactnative")
        }.build()
    }

    companion object {
        private const val TAG = "SdkNetworkClientService"

        /**
         * Any Throwable, including one thrown while reading DalneZo.eventListener, is caught and
         * logged, so building the client goes on.
         */
        private fun addEventListenerFactory(builder: GatewayClient.Builder, sourceId: String) {
            try {
                LogHelper.logInfo(TAG, "addEventListenerFactory start")
                DalneZo.eventListener
                LogHelper.logInfo(TAG, "addEventListenerFactory, sourceId:$sourceId, factory:null")
                LogHelper.logInfo(TAG, "addEventListenerFactory end")

            } catch (e : Throwable){
                LogHelper.logErrorWithCause(TAG, "addEventListenerFactory failed", e)
            }
        }

        /**
         * Adds the source's named interceptor and the one from getInterceptor() to
         * managerInterceptors as a pair, named one first. If either lookup gives null, neither is
         * added, and any Throwable is logged at info level while the build carries on without
         * them.
         */
        private fun addCronetInterceptors(builder: GatewayClient.Builder, sourceId: String) {
            try {
                val cronetBridgeInterceptor =
                    DalneZo.interceptorProvider.getNamedInterceptor(sourceId)
                val cronetInterceptor = DalneZo.interceptorProvider.getInterceptor()
                LogHelper.logInfo(TAG, "sourceId: $sourceId, get cronetBridgeInterceptor: $cronetBridgeInterceptor, cronetInterceptor: $cronetInterceptor")
                if (cronetBridgeInterceptor != null && cronetInterceptor != null) {
                    builder.managerInterceptors.addAll(listOf(cronetBridgeInterceptor, cronetInterceptor))
                }
            } catch (throwable: Throwable) {
                LogHelper.logInfoTagged(TAG, "addInterceptorForCronet error: $throwable")
            }
        }

        /**
         * Builds a native-path client for the given source in this order: timeouts, type, the
         * remote switch, the internal-build key provider, the dispatcher's interceptors as extras,
         * then the cronet interceptors for the native source id. A failure while setting the key
         * provider is logged at debug level and the build continues without it.
         */
        private fun createGatewayClient(clientSource: ClientSource): GatewayClient {
            return GatewayClient.Builder().apply {
                connectTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                writeTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
                this.gatewayType = clientSource
                encrypted = isHttpDnsEnabled()

                try {
                    if (DalneZo.appInfoProvider.applicationInfo.isInternalBuild) {
                        keyProvider = com.google.firebase.crashlytics.internal.model.serialization.a_2()
                    }
                } catch (e: Exception) {
                    LogHelper.logDebug(TAG, e.message)
                }
                extras.addAll(GatewayDispatcher.getInstance().interceptors)
                addCronetInterceptors(this, "com.dalveren.cronet.native")
                addEventListenerFactory(this, "com.dalveren.cronet.native")
            }.build()
        }

        //获取httpdns控制下发的远程配置是否开启
        private fun isHttpDnsEnabled(): Boolean {
            // Maps the host edition to the remote-config module that holds the switch. SHOPEE and
            // SHOPEE_LITE share one module, and any edition not listed falls to the else branch.
            val appModule = when (DalneZo.environment) {
                AppEdition.SHOPEE_PAY -> {
                    "sppsdkshopeepay_network_config"
                }

                AppEdition.SHOPEE -> {
                    "sppsdkshopee_network_config"
                }

                AppEdition.SHOPEE_LITE -> {
                    "sppsdkshopee_network_config"
                }

                AppEdition.SHOPEE_SELLER -> {
                    "shopeeseller_sppsdkshopee_network_config"
                }

                AppEdition.MITRA -> {
                    "sppsdkmitra_network_config"
                }

                AppEdition.PARTNER -> {
                    "sppsdkpartner_network_config"
                }

                else -> {
                    ""
                }
            }

            val httpDnsSwitchKey = "httpdns_android"
            // Called on each client build, so every client takes the switch's value as it is read
            // at that moment.
            val isHttpDnsEanbled = DalneZo.configProvider.getBooleanConfig(
                appModule,
                httpDnsSwitchKey,
                true
            )

            LogHelper.logInfo(TAG, "getHttpDnsEnable value: $isHttpDnsEanbled of app module: $appModule")
            return isHttpDnsEanbled
        }
    }

    /**
     * Rebuilds the request with its intercept type set to GATEWAY_V2_API and returns the native
     * client's response directly.
     */
    override fun <T> sendRequest(request: GatewayRequest<T>): GatewayResponse<T> {
        return client.execute(
            GatewayRequest.Builder(request)
                .interceptType(InterceptType.GATEWAY_V2_API)
                .build()
        )
    }

    /**
     * Unlike sendRequest, runs the request on the native client with whatever intercept type it
     * already carries.
     */
    override fun <T> sendRequestWithRetry(request: GatewayRequest<T>): GatewayResponse<T> {
        return client.execute(request)
    }

    /**
     * The first call builds rnInterceptClient. Its interceptors are copied into a new ArrayList,
     * so changes the adapter makes to its list leave the config's own list as it was.
     */
    override fun getRequestAdapter(): ShopeePayOkHttpInterceptor {
        return ShopeePayOkHttpInterceptor(rnInterceptClient.managerConfig, ArrayList(rnInterceptClient.managerConfig.interceptors))
    }

    /**
     * Builds a new web bridge client on every call, using the caller's cookie jar. Unlike the
     * other clients, it gets none of the dispatcher's interceptors as extras.
     */
    override fun createClient(cookieJar: JavaNetCookieJar): GatewayClient {
        return GatewayClient.Builder().apply {
            this.gatewayType = ClientSource.WEB_BRIDGE
            this.connectTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
            this.writeTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
            this.readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
            this.converterFactory(q(6))
            this.cookieJar = cookieJar
            this.encrypted = isHttpDnsEnabled()

            addCronetInterceptors(this, "com.dalveren.cronet.web")
            addEventListenerFactory(this, "com.dalveren.cronet.web")
        }.build()
    }

    /**
     * Sends the request asynchronously on the native client with the GATEWAY_V2_API intercept
     * type, as sendRequest does; a null listener is passed on unchanged.
     */
    override fun setRequestListener(
        requestListener: ResponseCallbackWrapper<*>?,
        request: GatewayRequest<*>
    ) {
        client.requestAsync(
            GatewayRequest.Builder(request)
                .interceptType(InterceptType.GATEWAY_V2_API)
                .build(), requestListener
        )
    }

    /**
     * Builds the gateway config, then sets the shared GatewayManager and CertManager state in
     * sequence, so a failure partway through leaves the later steps undone.
     */
    override fun init(context: Context) {
        val appInfo = DalneZo.appInfoProvider.applicationInfo
        LogHelper.logInfo(TAG, "[init] appInfo = $appInfo SdkEnv.hostAppType = ${DalneZo.environment}, mmpId: ${appInfo.installReferrer}")
        val builder = GatewayConfig.Builder().apply {
            rnBundleVersion = AppHelper()
            // The language holder UserAgentBuilder (locale=, language=) and the A-Lang header read.
            endpoint = LanguageCode { DalneZo.instance.getLanguage() }
            eventListenerFactory = GatewayEventListenerFactory()
            this.context = context.applicationContext
            // Each listed host edition maps to the AppSource of the same name, and any other
            // edition is sent as UNKNOWN.
            appSource = (
                when (DalneZo.environment) {
                    AppEdition.PARTNER -> {
                        AppSource.PARTNER
                    }
                    AppEdition.SHOPEE -> {
                        AppSource.SHOPEE
                    }
                    AppEdition.SHOPEE_PAY -> {
                        AppSource.SHOPEE_PAY
                    }
                    AppEdition.SHOPEE_LITE -> {
                        AppSource.SHOPEE_LITE
                    }
                    AppEdition.SHOPEE_SELLER -> {
                        AppSource.SHOPEE_SELLER
                    }
                    AppEdition.MITRA -> {
                        AppSource.MITRA
                    }
                    AppEdition.FOOD_DRIVER -> {
                        AppSource.FOOD_DRIVER
                    }
                    AppEdition.BANK -> {
                        AppSource.BANK
                    }
                    else -> {
                        AppSource.UNKNOWN
                    }
                }
            )
            deviceId = appInfo.deviceId
            deviceFingerprint = appInfo.deviceFingerprint
            appsFlyerId = appInfo.appsFlyerId
            mmpId = appInfo.installReferrer
            keyValueStore = GatewayNetworkConfig()
            clientVersion = padVersion(2, appInfo.appVersion)
            logSwitch = AppDebugFlagSource(appInfo)
            // The WebView cookies of the selected environment's gateway, read on each request.
            cookie = LanguageCode {
                CookiesManager.getCookie(GatewayManager.instance.environment.currentEnvironment?.gatewayUrl)
            }
            hostFactory(com.facebook.appevents.GatewayHostFactory(10))
            cacheFactory(CacheDirectoryValue(context, 10))
            logger = NetworkLogAdapter()
            region = DalneZo.appInfoProvider.region.regionStr
            // This config source is read again later through builder.configProvider to build the
            // gateway's NetworkConfigService.
            configProvider = SdkNetworkConfigSource(context) }
        // The finished builder is still used below for its configProvider and region after the
        // global config is made from it.
        GatewayManager.instance.globalConfig = GatewayConfig(builder)
        // The cert manager reads the gateway's cert configs through the same config service as the
        // interceptor hosts; it is assigned before the flag, then the gateway's SSL managers are set.
        GatewayManager.instance.networkConfig = NetworkConfigService(builder.configProvider)
        // The !! throws if either the cert manager instance or the network config just set is
        // null, which stops init before the SSL managers are injected.
        CertManager.getInstance()!!.configProvider = GatewayManager.instance.networkConfig!!
        CertManager.initialized = true
        CertManager.getInstance()!!.injectSslManagers()
        // The region's environment configs are registered before one of them is selected.
        RegionEnvironmentConfigs.forRegion(builder.region).forEach {
            GatewayManager.instance.environment.registerEnvironment(it)
        }

        // Each EnvironmentType maps to a fixed number passed to selectEnvironment. The when has no
        // else branch, so it must list every EnvironmentType, and a new type has to be added here.
        GatewayManager.instance.environment.selectEnvironment(
            when (DalneZo.appInfoProvider.environment) {
                EnvironmentType.LIVE -> {
                    4
                }
                EnvironmentType.STABLE -> {
                    7
                }
                EnvironmentType.STAGING -> {
                    6
                }
                EnvironmentType.TEST -> {
                    1
                }
                EnvironmentType.UAT -> {
                    5
                }
                EnvironmentType.DEV -> {
                    2
                }
            }
        )

        // When the remote share flag is on, the holder gets the lazy native client, building it
        // now if no request has built it yet. When the flag is off, a separate client with the
        // same source is built, so requests and the holder use different instances.
        GatewayManager.instance
            .environmentHolder = (
                if (DalneZo.configProvider.getBooleanConfig(
                        when (DalneZo.environment) {
                            AppEdition.PARTNER -> {
                                "sppsdkpartner_network_config"
                            }
                            AppEdition.SHOPEE, AppEdition.SHOPEE_LITE -> {
                                "sppsdkshopee_network_config"
                            }
                            AppEdition.SHOPEE_PAY -> {
                                "sppsdkshopeepay_network_config"
                            }
                            AppEdition.MITRA -> {
                                "sppsdkmitra_network_config"
                            }
                            AppEdition.SHOPEE_SELLER -> {
                                "shopeeseller_sppsdkshopee_network_config"
                            }
                            else -> {
                                ""
                            }
                        },
                        "gateway_encrypt_share_business_client",
                        true
                    )
                )
                    client
                else
                    createGatewayClient(ClientSource.SHOPEEPAY_APP)
            )
    }

    /**
     * Hands each gateway call that fails to the SDK's event listener as a report event: the
     * failure's message and the path called.
     */
    class GatewayEventListenerFactory : EventListener.Factory {
        /**
         * Makes a fresh listener for each call. Only callFailed is overridden, so other call
         * events do nothing, and a null failure message is sent as an empty string.
         */
        override fun create(call: Call): EventListener = object : EventListener() {
            override fun callFailed(call: Call, ioe: IOException) {
                DalneZo.eventListener.onEvent(ReportEvent(ioe.message ?: "", call.request().url.encodedPath, -1, "", 0))
            }
        }
    }

    /**
     * Routes gateway log calls to LogHelper. w and logException both go to logInfoTagged with only
     * a message, while logThrowable is the only one that passes the throwable itself as the cause.
     */
    class NetworkLogAdapter : Logger2 {
        override fun logException(tag: String?, throwable: Exception) {
            LogHelper.logInfoTagged(tag, throwable.message)
        }

        override fun logThrowable(tag: String?, throwable: Throwable) {
            LogHelper.logErrorWithCause(tag, throwable.message, throwable)
        }

        override fun d(tag: String?, message: String?) {
            LogHelper.logDebug(tag, message)
        }

        override fun e(tag: String?, message: String?) {
            LogHelper.logError(tag, message)
        }

        override fun i(tag: String?, message: String?) {
            LogHelper.logInfo(tag, message)
        }

        override fun v(tag: String?, message: String?) {
            LogHelper.logVerbose(tag, message)
        }

        override fun w(tag: String?, message: String?) {
            LogHelper.logInfoTagged(tag, message)
        }
    }
}
