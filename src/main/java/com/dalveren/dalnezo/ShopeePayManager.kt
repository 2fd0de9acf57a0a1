/*
 * Gives the host app one shared entry point that sets up the base SDK and then runs PIN,
 * biometric, contact and liveness operations. The two-argument init claims mInit and, if the
 * shared SdkRegistry flag is still clear, registers module factories with SppProxy, stores the
 * context, and sets up the gateway, the privacy observer and the Alipay+ client by edition and
 * region; then it calls initInner. The one-argument init proceeds only when SdkRegistry is already
 * marked initialized. Most operations wrap the caller's callback in a TrackedCallback with a
 * numeric code and a flow name, keep a WeakReference to it in AuthManager.callbackRef, and hand
 * off to AuthManager, PasswordManager, BiometricHelper or a gateway request.
 */
package com.dalveren.dalnezo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import androidx.biometric.g0
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import text.LogHelper
import com.iap.android.mppclient.basic.AlipayPlusClient
import com.iap.android.mppclient.basic.model.Configuration
import com.dalveren.sdk.modules.app.application.ApplicationModule2
import com.dalveren.sdk.SdkRegistry as HostSdkRegistry
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.auth.ChangePinPreCheckCallback
import com.dalveren.dalnezo.auth.CheckPinExistsCallback
import com.dalveren.dalnezo.auth.ErrorMappingCallback
import com.dalveren.dalnezo.auth.ForgetPasswordErrorCallback
import com.dalveren.dalnezo.auth.PasswordSetCallbackWrapper
import com.dalveren.dalnezo.auth.PasswordSetCheckCallback
import com.dalveren.dalnezo.auth.auth.model.param.BiometricGuideInfo
import com.dalveren.dalnezo.auth.auth.model.param.ChangePasswordResult
import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult
import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import com.dalveren.dalnezo.auth.biometric.BiometricOpenCheckCallback
import com.dalveren.dalnezo.auth.biometric.core.BiometricCloseSyncCallback
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricOpenInfo
import com.dalveren.dalnezo.auth.biometric.model.bean.IsAvailableResult
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult
import com.dalveren.dalnezo.auth.biometric.model.param.CloseResult
import com.dalveren.dalnezo.auth.biometric.model.param.GuideResult
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricType
import com.dalveren.dalnezo.auth.common.TrackedCallback
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.core.MainThreadChangePinPreCheckCallback
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.core.ChangePinPreCheckCallback as GatewayChangePinPreCheckCallback
import com.dalveren.dalnezo.auth.password.model.param.ChangePinPreCheckRequest
import com.dalveren.dalnezo.auth.password.model.param.SetPasswordResult
import com.dalveren.dalnezo.auth.password.model.param.changePinPreCheckResponse
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.dalnezo.common.google.GoogleAuthHandler
import com.dalveren.dalnezo.common.google.NoOpLifecycleCallbacks
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.AccountInitializer
import com.ixbevo.basesdk.AccountProxyFactory
import com.ixbevo.basesdk.ActivateFlowNavigatorModuleInitializer
import com.ixbevo.basesdk.AppInfoModuleInitializer
import com.ixbevo.basesdk.CcmsConfigModuleInitializer
import com.ixbevo.basesdk.DigitalSignatureModuleInitializer
import com.ixbevo.basesdk.EmptySimpleCallbackInitializer
import com.ixbevo.basesdk.EventBusModuleInitializer
import com.ixbevo.basesdk.NetworkClientFactory
import com.ixbevo.basesdk.NetworkClientProxyFactory
import com.ixbevo.basesdk.SdkModuleInitializer
import com.ixbevo.basesdk.SdkUserInfoModuleInitializer
import com.ixbevo.basesdk.SppModuleInitializer
import com.ixbevo.basesdk.SdkLifecycle
import com.ixbevo.basesdk.SdkRegistry
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.alipay.AliPayForegroundListener
import com.ixbevo.basesdk.alipay.AlipayLogger
import com.ixbevo.basesdk.alipay.AlipayRequestSender
import com.ixbevo.basesdk.api.contactmanager.ContactListCallback
import com.ixbevo.basesdk.api.contactmanager.ContactManager
import com.ixbevo.basesdk.api.contactmanager.ContactResultCallback
import com.ixbevo.basesdk.api.livenesscheck.APALivenessCheckSkipConfig
import com.ixbevo.basesdk.api.livenesscheck.ILivenessCheckResultCallback
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.interceptor.HostAppCookieInterceptor
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.module.ActivateFlowNavigator
import com.ixbevo.basesdk.module.AppInfoProvider2
import com.ixbevo.basesdk.module.ConfigProvider
import com.ixbevo.basesdk.module.DeviceInfoProvider
import com.ixbevo.basesdk.module.EventBridge
import com.ixbevo.basesdk.module.EventListener2
import com.ixbevo.basesdk.module.InterceptorProvider
import com.ixbevo.basesdk.module.LogDelegate
import com.ixbevo.basesdk.module.NetworkModule2
import com.ixbevo.basesdk.module.SessionProvider
import com.ixbevo.basesdk.module.SimpleCallback
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.basesdk.privacy.PrivacyState
import com.ixbevo.basesdk.privacy.ProcessLifecycleObserver
import com.ixbevo.basesdk.processlifecycle.AppLifecycleObserver
import com.ixbevo.basesdk.proxy.ProxyFactory
import com.ixbevo.basesdk.proxy.SppProxy
import com.ixbevo.basesdk.util.InitCybereyeTask
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.basesdk.util.SchedulerUtil
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.service.SppCommonOAuthService
import java.lang.ref.WeakReference

/**
 * The private constructor and the lazy companion instance mean every caller shares one manager,
 * and so one mInit flag.
 */
class ShopeePayManager private constructor() {

    companion object {
        private const val TAG = "ShopeePayManager"
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls to get() still
         * build exactly one instance.
         */
        private val mgr: ShopeePayManager by lazy { ShopeePayManager() }

        @JvmStatic
        fun get(): ShopeePayManager {
            return mgr
        }
    }

    /**
     * Both init overloads claim this flag with getAndSet(true), so whichever runs first wins and
     * any later call just logs "already init". Nothing shown here resets it.
     */
    private val mInit = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * startLivenessCheck is the only caller here; it throws before either init overload has set
     * mInit.
     */
    private fun checkInit() {
        if (!mInit.get()) {
            throw RuntimeException("Please init the sdk first!")
        }
    }

    /**
     * Runs after base setup in both init overloads. It registers the Google auth proxy creator,
     * marks DalneZo initialized and touches the AuthManager singleton, then starts the cybereye
     * metrics setup.
     */
    private fun initInner(context: Context) {
        initRegistry()

        val dalneZoSingle = DalneZo.instance
        dalneZoSingle.initialized = true
        AuthManager.getInstance()
        // 可以在这里去初始化cybereye
        val subThread = DalneZo.environment == AppEdition.SHOPEE_PAY
        val needInitCybereyeInSubThread: Boolean = RemoteConfig.getBooleanConfig(
            "e2e_config",
            "ccms_key_init_cybereye_sub_thread",
            subThread,
        )
        LogHelper.logInfo("MetricRecordUtil", "initCybereye, enableSubThread:$needInitCybereyeInSubThread")
        // For example, with environment SHOPEE and no remote value the flag is false, so
        // initCybereye runs synchronously on the calling thread. If the flag is true,
        // InitCybereyeTask is submitted to SchedulerUtil instead.
        if (needInitCybereyeInSubThread) {
            SchedulerUtil.submit(InitCybereyeTask)
        } else {
            MetricRecordUtil.initCybereye()
        }

        // The periodic SHPS check is started only for the SHOPEE edition.
        if (AppEdition.SHOPEE == DalneZo.environment) {
            SHPSUtil.startPeriodCheck()
        }
    }

    /**
     * Maps GoogleAuthHandler to a factory that yields NoOpLifecycleCallbacks.
     */
    private fun initRegistry() {
        val creator = ProxyFactory {
            NoOpLifecycleCallbacks()
        }
        // Register the creator of the Google auth proxy
        synchronized(SppProxy::class.java) {
            SppProxy.creators[GoogleAuthHandler::class.java] = creator
        }
    }

    fun setDebug(debug: Boolean) {
        DalneZo.instance
        GatewayDispatcher.getInstance()
    }

    /**
     * Does nothing at all, not even logging, unless the base registry is already initialized, and
     * in that case mInit stays false so a later call can still succeed. Unlike the two-argument
     * overload, it replaces any context already stored on DalneZo.
     */
    fun init(context: Context) {
        if (SdkRegistry.initialized.get()) {
            // getAndSet makes the check and the claim one atomic step, so only one thread reaches
            // initInner.
            if (!mInit.getAndSet(true)) {
                if (SdkRegistry.initialized.get()) {
                    // set context
                    val sdkEnvSingle = DalneZo.instance
                    sdkEnvSingle.context = context
                }

                initInner(context)
            } else {
                LogHelper.logInfoTagged(TAG, "ShopeePayManager already init.")
            }
        }
    }

    /**
     * Claims mInit first. If SdkRegistry was already initialized by other code, all base setup is
     * skipped but initInner still runs. Base setup order: module proxies first, then the context,
     * the gateway, the privacy observer, and finally Alipay+.
     */
    fun init(context: Context, factory: SdkLifecycle) {
        if (!mInit.getAndSet(true)) {
            // init base
            if (SdkRegistry.initialized.getAndSet(true)) {
                LogHelper.logInfoTagged("BaseSDK", "ShopeePayBaseSDK already init!")
            } else {
                // The network client factory goes straight into the creators map under the lock;
                // every other module below goes through SppProxy.inject.
                val networkModuleFactory = NetworkClientProxyFactory(NetworkClientFactory)
                synchronized(SppProxy::class.java) {
                    SppProxy.creators[NetworkModule2::class.java] = networkModuleFactory
                }
                LogHelper.logInfo("BaseSDK", "ShopeePayBaseSDK start injectModule")
                // Modules supplied by the host app through the factory
                SppProxy.inject(AppInfoProvider2::class.java, ProxyFactory(AppInfoModuleInitializer(factory)))
                SppProxy.inject(
                    ActivateFlowNavigator::class.java,
                    ProxyFactory(ActivateFlowNavigatorModuleInitializer(factory)),
                )
                SppProxy.inject(ConfigProvider::class.java, ProxyFactory(CcmsConfigModuleInitializer(factory)))
                SppProxy.inject(
                    DeviceInfoProvider::class.java,
                    ProxyFactory(DigitalSignatureModuleInitializer(factory)),
                )
                SppProxy.inject(EventBridge::class.java, ProxyFactory(EventBusModuleInitializer(factory)))
                // The AccountProxyFactory is cast to ProxyFactory<EventListener2> so it fits
                // inject's signature for this key.
                SppProxy.inject(EventListener2::class.java, AccountProxyFactory(AccountInitializer(factory)) as ProxyFactory<EventListener2>)
                SppProxy.inject(
                    InterceptorProvider::class.java,
                    ProxyFactory(SppModuleInitializer(factory)),
                )
                // The lambda invokes the initializer and casts its result. If that result isn't a
                // LogDelegate, a ClassCastException is thrown when the proxy factory runs, not
                // here.
                SppProxy.inject(LogDelegate::class.java, ProxyFactory { SdkModuleInitializer(factory)() as LogDelegate })
                SppProxy.inject(SessionProvider::class.java, ProxyFactory(SdkUserInfoModuleInitializer(factory)))
                SppProxy.inject(SimpleCallback::class.java, ProxyFactory { EmptySimpleCallbackInitializer(factory)() as SimpleCallback })

                val sdkEnv = DalneZo.instance
                // Locking on the environment object keeps the check and the set together, so the
                // first stored context wins and later ones are ignored.
                synchronized(sdkEnv) {
                    if (sdkEnv.isContextSet()) {
                        LogHelper.logDebug("SdkEnv", "SdkEnv already init.")
                    } else {
                        sdkEnv.context = context
                    }
                }

                val dispatcher: GatewayDispatcher = GatewayDispatcher.getInstance()
                // The dispatcher module gets the context before any interceptor is added.
                dispatcher.dispatcherModule.init(context)
                // The cookie interceptor is added only when the host enables interceptors and the
                // edition is SHOPEE_SELLER. Any other edition, or the flag being off, leaves the
                // interceptor list unchanged.
                if (DalneZo.appInfoProvider.applicationInfo.enableInterceptor &&
                    DalneZo.environment == AppEdition.SHOPEE_SELLER
                ) {
                    val interceptor = HostAppCookieInterceptor()
                    GatewayDispatcher.getInstance().interceptors.add(interceptor)
                }

                // Privacy observation is set up only for SHOPEE_PAY and SHOPEE, and at most once
                // thanks to PrivacyState.initialized.
                if (DalneZo.environment == AppEdition.SHOPEE_PAY ||
                    DalneZo.environment == AppEdition.SHOPEE
                ) {
                    if (PrivacyState.initialized.getAndSet(true)) {
                        LogHelper.logInfoTagged("Privacy-PrivacyManager", "init, already init ")
                    } else {
                        LogHelper.logInfo("Privacy-PrivacyManager", "init, hostAppType:${DalneZo.environment}")
                        val privacyApplication = context.applicationContext as? Application
                        // ProcessLifecycleObserver has its own once-only flag. It is registered
                        // both as activity lifecycle callbacks and as a broadcast receiver.
                        if (ProcessLifecycleObserver.initialized.getAndSet(true)) {
                            LogHelper.logInfoTagged("Privacy-ProcessLifecycleObserver", "init, already init")
                        } else {
                            LogHelper.logInfo("Privacy-ProcessLifecycleObserver", "init")
                            val application = context.applicationContext as? Application
                            // If applicationContext isn't an Application, the activity callbacks
                            // are skipped but the receiver below is still registered.
                            application?.registerActivityLifecycleCallbacks(ProcessLifecycleObserver)
                            try {
                                // The receiver listens for
                                // android.intent.action.CLOSE_SYSTEM_DIALOGS.
                                val filter = IntentFilter().apply {
                                    addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
                                }
                                // From API 26 the overload that takes a flags argument is used.
                                // This filter holds one action, so countActions() is 1 and
                                // RECEIVER_EXPORTED is chosen.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.registerReceiver(
                                        ProcessLifecycleObserver,
                                        filter,
                                        if (filter.countActions() > 0) {
                                            Context.RECEIVER_EXPORTED
                                        } else {
                                            Context.RECEIVER_NOT_EXPORTED
                                        },
                                    )
                                } else {
                                    context.registerReceiver(ProcessLifecycleObserver, filter)
                                }
                            } catch (e: Throwable) {
                                // Any Throwable from registration is only logged; init carries on
                                // to the Alipay+ setup.
                                LogHelper.logErrorWithCause("Privacy-ProcessLifecycleObserver", "init, registerReceiver error", e)
                            }
                        }
                    }
                }

                // Alipay+ is set up only for SHOPEE_PAY or SHOPEE and only when the current region
                // is in supportedRegions; otherwise one log line records why it was skipped.
                if (DalneZo.environment != AppEdition.SHOPEE_PAY &&
                    DalneZo.environment != AppEdition.SHOPEE
                ) {
                    LogHelper.logInfo("AliPayManager", "init, hostAppType not support:${DalneZo.environment}")
                } else if (!SppAlipaySdk.supportedRegions.contains(SppAlipaySdk.getShopeeRegion())) {
                    LogHelper.logInfo(
                        "AliPayManager",
                        "init, not valid region:${DalneZo.appInfoProvider.getRegion()}",
                    )
                } else {
                    LogHelper.logInfo("AliPayManager", "init ")
                    // compareAndSet adds the observer once per process. It is posted to the main
                    // handler because addObserver on a lifecycle must be called on the main
                    // thread.
                    if (AppLifecycleObserver.initialized.compareAndSet(false, true)) {
                        AppLifecycleObserver.mainHandler.post { ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver) }
                    }
                    SystemClock.elapsedRealtime()
                    // This is a hard cast, unlike the as? used earlier: an applicationContext that
                    // isn't an Application throws a ClassCastException here.
                    SppAlipaySdk.application = context.applicationContext as Application
                    // This throws if the host registry's application module is not set.
                    val env = (HostSdkRegistry.modules.application as ApplicationModule2).createAppInfo().env
                    SppAlipaySdk.logger?.info(
                        "SppAlipaySDK",
                        "init, region: ${SppAlipaySdk.getShopeeRegion()}, env:$env",
                    )
                    // Per-environment values fall back to the region defaults
                    val configuration = Configuration()
                    // For example, if env is "test" and appIdsByEnv["test"] has no entry for the
                    // region, appIdsByEnv["live"][region] is used. If both lookups miss, clientId
                    // is set to null.
                    configuration.clientId = SppAlipaySdk.appIdsByEnv[env]?.get(SppAlipaySdk.getShopeeRegion())
                        ?: SppAlipaySdk.appIdsByEnv["live"]?.get(SppAlipaySdk.getShopeeRegion())
                    configuration.siteName = SppAlipaySdk.productCodesByEnv[env]?.get(SppAlipaySdk.getShopeeRegion())
                        ?: SppAlipaySdk.productCodesByEnv["live"]?.get(SppAlipaySdk.getShopeeRegion())
                    val alipayClient = AlipayPlusClient.getInstance()
                    // The client gets its configuration and OAuth service before the network
                    // service and logger are assigned on SppAlipaySdk.
                    alipayClient.setConfiguration(configuration)
                    alipayClient.commonOAuthService = SppCommonOAuthService()
                    SystemClock.elapsedRealtime()
                    SppAlipaySdk.networkService = AlipayRequestSender()
                    SppAlipaySdk.logger = AlipayLogger()
                    // The Alipay+ switch and its config version, read from the remote config.
                    SppAlipaySdk.ccmsApi = object : com.ixbevo.sppalipay.api.ccms.CcmsConfig {
                        // If the remote config has no value, Alipay+ defaults to enabled with
                        // version 0.
                        override fun isEnabled(): Boolean = RemoteConfig.getBooleanConfig("spp_alipay", "enabled", true)

                        override fun getVersion(): Int = RemoteConfig.getIntConfig("spp_alipay", "version", 0)
                    }
                    val foregroundListener = AliPayForegroundListener()
                    // The listener is added to the callbacks for future transitions. Because a
                    // move to foreground that already happened won't be delivered again,
                    // onForeground is called at once when the app is known to be in the
                    // foreground; a null isForeground counts as not foreground.
                    AppLifecycleObserver.callbacks.add(foregroundListener)
                    val isForeground = AppLifecycleObserver.isForeground
                    if (isForeground != null && isForeground) {
                        foregroundListener.onForeground()
                    }
                }

                LogHelper.logInfoTagged(
                    "BaseSDK",
                    "[End]ShopeePayBaseSDK finish init. 1.82.0, hostType = ${DalneZo.environment}",
                )
            }

            // 可以在这里去初始化cybereye
            initInner(context)
        } else {
            // A second call of this overload, after either init has already claimed mInit, just
            // logs this line.
            LogHelper.logInfoTagged(TAG, "ShopeePayManager already init.")
        }
    }

    /**
     * Get the version name of the shopee pay sdk.
     */
    fun getSdkVersion(): String {
        return "1.82.0"
    }

    @BiometricType
    fun getBiometricType(context: Context): Int {
        // The AuthManager singleton is touched before BiometricHelper is asked for the type.
        AuthManager.getInstance()
        return BiometricHelper.getBiometricType()
    }

    fun setPassword(
        activity: Activity,
        pin: String?,
        call: ICallback<SetPasswordResult>,
    ) {
        // The chain is caller ← TrackedCallback(201001, "set_pin"). AuthManager keeps only a
        // WeakReference to it, so that reference alone does not keep the callback alive.
        val finalCallback: TrackedCallback<SetPasswordResult> = TrackedCallback(
            201001,
            "set_pin",
            call,
        )
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(finalCallback)
        // The PIN-exists query runs first; CheckPinExistsCallback receives the answer along with
        // the activity and pin to continue the set flow.
        PasswordManager.queryIsPasswordSet(CheckPinExistsCallback(finalCallback, activity, pin))
    }

    fun forgetPassword(
        activity: Activity,
        call: ICallback<ForgetPasswordResult>,
    ) {
        // Starts the "forget_pin" flow with source "rn". Its end is recorded by the nested
        // ForgetPasswordCallback on success or error.
        MetricRecordUtil.recordFlowStart("forget_pin", "rn")
        val finalCallback: TrackedCallback<ForgetPasswordResult> = TrackedCallback(
            203001,
            "forget_pin",
            ForgetPasswordCallback(call),
        )
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(finalCallback)
        val passwordManager = PasswordManager.getInstance()
        // The error handler is stored on PasswordManager before initForgetPin starts, so it is
        // already in place when that flow reports back.
        passwordManager.forgetPasswordCallback =
            ForgetPasswordErrorCallback(activity, authManager, finalCallback)
        val forgetPasswordApi = ForgetPasswordApi()
        forgetPasswordApi.initForgetPin(
            activity,
            com.dalveren.dalnezo.auth.password.ForgetPasswordCallback(
                passwordManager,
                activity,
            ),
        )
    }

    /**
     * Records the end of the "forget_pin" flow, then passes the result through unchanged. Metrics
     * are always recorded before the caller is notified.
     */
    class ForgetPasswordCallback(
        private val callback: ICallback<ForgetPasswordResult>,
    ) : ICallback<ForgetPasswordResult> {
        override fun onError(
            errorCode: Int,
            bizcode: Int,
            dispMsg: String?,
            debugMsg: String?,
        ) {
            MetricRecordUtil.recordFlowEnd(
                "forget_pin",
                MetricFactory.Status2.FAIL,
                "rn",
                errorCode.toString(),
            )
            // On error the business code is also recorded as a single event, in addition to the
            // flow end that carries errorCode.
            MetricRecordUtil.recordSingleEvent(bizcode, "forget_pin", "rn", null)
            callback.onError(errorCode, bizcode, dispMsg, debugMsg)
        }

        override fun onSuccess(data: ForgetPasswordResult?) {
            MetricRecordUtil.recordFlowEnd(
                "forget_pin",
                MetricFactory.Status2.SUCCESS,
                "rn",
            )
            callback.onSuccess(data)
        }
    }

    fun changePassword(
        activity: Activity,
        call: ICallback<ChangePasswordResult>,
    ) {
        // The same literal appears three times: here and in both methods of
        // ChangePasswordCallback. Changing one without the others splits start and end metrics
        // into different flows.
        val flowId = "26310dc9-3238-4ac0-a171-cccc07ff232c"
        MetricRecordUtil.recordFlowStart("change_pin", name = flowId)

        // The chain is caller ← ChangePasswordCallback (metrics) ← TrackedCallback(202001,
        // "change_pin"). finalCallback then reaches the pre-check handlers.
        val finalCallback: TrackedCallback<ChangePasswordResult> = TrackedCallback(
            202001,
            "change_pin",
            ChangePasswordCallback(call),
        )
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(finalCallback)
        val forgetPasswordApi = ForgetPasswordApi()
        // The loading indicator is shown before the pre-check request is built and sent.
        LoadingHelper.showLoading(0, activity)
        val preCheckCallback = ChangePinPreCheckCallback(activity, authManager, finalCallback)
        val request = ChangePinPreCheckRequest()
        // The device fingerprint from the host app info goes into the request body.
        request.shopee_df = DalneZo.appInfoProvider.applicationInfo.deviceFingerprint
        LoadingHelper.showLoading(0, activity)
        // A fresh ForgetPasswordApi is used only to get its mainThread value, which is passed on
        // to MainThreadChangePinPreCheckCallback.
        val passwordService = forgetPasswordApi.mainThread
        val resultHandler = GatewayChangePinPreCheckCallback(activity, preCheckCallback)
        val builder = GatewayRequest.Builder<changePinPreCheckResponse>()
        // This is the pre-check call. Its response goes through MainThreadChangePinPreCheckCallback into
        // ChangePinPreCheckCallback, which carries finalCallback.
        builder.path = "/user/v1/pin/change/pre-check"
        builder.body = request
        builder.responseType = changePinPreCheckResponse::class.java
        builder.method = "POST"
        val gatewayRequest = builder.build()
        GatewayDispatcher.getInstance().send(MainThreadChangePinPreCheckCallback(passwordService, resultHandler), gatewayRequest)
    }

    /**
     * Same pattern as ForgetPasswordCallback, but the flow is keyed by name rather than by source,
     * and the single event carries the flow id.
     */
    internal class ChangePasswordCallback(
        private val callback: ICallback<ChangePasswordResult>,
    ) : ICallback<ChangePasswordResult> {
        override fun onError(errorCode: Int, bizcode: Int, dispMsg: String?, debugMsg: String?) {
            // This is the same flowId recordFlowStart used in changePassword.
            val flowId = "26310dc9-3238-4ac0-a171-cccc07ff232c"
            MetricRecordUtil.recordFlowEnd(
                "change_pin",
                MetricFactory.Status2.FAIL,
                code = errorCode.toString(),
                name = flowId,
            )
            MetricRecordUtil.recordSingleEvent(bizcode, "change_pin", null, flowId)
            callback.onError(errorCode, bizcode, dispMsg, debugMsg)
        }

        override fun onSuccess(data: ChangePasswordResult?) {
            MetricRecordUtil.recordFlowEnd(
                "change_pin",
                MetricFactory.Status2.SUCCESS,
                name = "26310dc9-3238-4ac0-a171-cccc07ff232c",
            )
            callback.onSuccess(data)
        }
    }

    fun verify(
        activity: Activity,
        info: VerifyInfo,
        callback: ICallback<VerifyResult>,
    ) {
        // The VerifyInfo is handed to TrackedCallback as an extra map along with code 200001.
        val errExt: Map<String, Any> = mapOf(
            "verifyInfo" to info,
        )
        val wrapperCallback: ICallback<VerifyResult> = TrackedCallback(
            200001,
            "verify",
            callback,
            errExt,
        )
        val authManager = AuthManager.getInstance()
        // Unlike most other flows here, verify does not set AuthManager.callbackRef itself.
        authManager.verify(activity, info, wrapperCallback)
    }

    fun isPasswordSet(
        call: ICallback<IsPasswordSetResult>,
    ) {
        // The caller's own callback, not a TrackedCallback, is what goes into callbackRef here.
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(call)
        val wrappedCallBack = PasswordSetCallbackWrapper(call)
        PasswordManager.queryIsPasswordSet(wrappedCallBack)
    }

    fun isBiometricAvailable(
        context: Context,
        callBack: ICallback<IsAvailableResult>,
    ) {
        // This flow is synchronous. An error code of 0 means available and any other value gives
        // false; the callback always gets onSuccess and never onError.
        val wrappedCallback = TrackedCallback(
            204001,
            "is_biometric_available",
            callBack,
        )
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(wrappedCallback)
        val code: Int = BiometricHelper.getBiometricErrorCode()
        val isAvailable = code == 0
        wrappedCallback.onSuccess(IsAvailableResult(isAvailable))
    }

    fun isBiometricOpen(
        context: Context,
        callBack: ICallback<IsOpenedResult>,
    ) {
        // Uses the same code 204001 as isBiometricAvailable but a different flow name. The result
        // passes through BiometricOpenCheckCallback, then ErrorMappingCallback, then this wrapper.
        val wrappedCallback = TrackedCallback(
            204001,
            "is_biometric_open",
            callBack,
        )
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(wrappedCallback)
        val biometricHelper = BiometricHelper.getInstance()
        val errorCallback = ErrorMappingCallback(wrappedCallback)
        biometricHelper.checkBiometricOpened(
            BiometricOpenCheckCallback(biometricHelper, errorCallback),
        )
    }

    fun openBiometric(
        activity: Activity,
        info: BiometricOpenInfo,
        callBack: ICallback<OpenResult>,
    ) {
        val wrapperCallBack = TrackedCallback(
            205001,
            "open_biometric",
            callBack,
        )
        // The wrapper goes straight to AuthManager; callbackRef isn't set here.
        AuthManager.getInstance().openBiometric(activity, info, wrapperCallBack)
    }

    fun closeBiometric(
        callBack: ICallback<CloseResult>,
    ) {
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(callBack)
        val biometricHelper = BiometricHelper.getInstance()
        if (callBack != null) {
            val userId = BiometricHelper.getUserId()
            // An empty user id fails with 90001 as both error code and business code, and nothing
            // is deleted.
            if (TextUtils.isEmpty(userId)) {
                Logger2.log(5, "biometric_close", "生物识别 - 关闭生物识别：关闭失败，非法参数，user id为空")
                val errorMsg = "user id is empty"
                callBack.onError(90001, 90001, errorMsg, errorMsg)
            } else {
                // Delete the local biometric key of this user
                BiometricKeyUtil.deleteBiometricKey(userId)

                Logger2.log(4, "biometric_close", "生物识别 - 关闭生物识别：关闭成功")
                callBack.onSuccess(CloseResult())
                val api = biometricHelper.biometricCore.api
                api.closeBiometric(BiometricCloseSyncCallback())
            }
        } else {
            throw IllegalArgumentException("Error : call back is null")
        }
    }

    fun guideToOpenBiometric(
        activity: Activity,
        info: BiometricGuideInfo,
        callBack: ICallback<GuideResult>,
    ) {
        val authManager = AuthManager.getInstance()
        authManager.callbackRef = WeakReference(callBack)
        val guideInfo = info ?: BiometricGuideInfo()
        // The PIN-set check runs first; PasswordSetCheckCallback gets the guide info and activity
        // to continue.
        PasswordManager.queryIsPasswordSet(
            PasswordSetCheckCallback((callBack), guideInfo, activity),
        )
    }

    /** 获取联系人列表 */
    fun getContactList(context: Context, callback: ContactListCallback) {
        // The ContactManager proxy is looked up from SppProxy on every call. Loading, refreshing
        // and searching all go through that same proxy.
        SppProxy.getProxy(ContactManager::class.java)
            .loadContacts(context, callback)
    }

    fun triggerUpdateContactData(context: Context) {
        // Calls init on the contact manager, which is how the update is triggered.
        SppProxy.getProxy(ContactManager::class.java).init(context)
    }

    fun getContactListV2(context: Context, params: String, callbackV2: ContactResultCallback) {
        // params is passed through unchanged to searchContacts.
        SppProxy.getProxy(ContactManager::class.java)
            .searchContacts(context, params, callbackV2)
    }

    fun startLivenessCheck(
        activity: Activity,
        skipConfig: APALivenessCheckSkipConfig,
        callback: ILivenessCheckResultCallback,
    ) {
        // Throws a RuntimeException if neither init overload has run yet.
        checkInit()
    }
}
