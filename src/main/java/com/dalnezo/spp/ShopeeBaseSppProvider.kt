/*
 * Connects the pay SDK to the host app by implementing the host's provider interfaces for SDK
 * startup, routes, React packages, web bridges, TLS key and trust managers, and network
 * interceptors. When the host SDK is ready, onShopeeSdkInit sets the environment from
 * ShopeePayService, registers the contact-manager proxy, initializes ShopeePayManager and
 * AuthCenter, marks the refresh-token manager initialized, and registers token auth last. The
 * React and web-bridge lists put fixed Alipay and refresh-token entries first, then one entry per
 * ShopeePayService addon. provideReactPackagesV2 uses only a fixed list. The TLS and interceptor
 * methods read host lists from CertManager and GatewayManager and pair each host with one shared
 * key manager or interceptor; providerInterceptors also replaces SdkRegistry's host list.
 */
package com.dalnezo.spp

import android.app.Activity
import android.util.Pair
import com.facebook.react.ReactPackage
import com.dalveren.addons.sppalipay.impl.AlipayAddonImpl
import com.dalveren.addons.sppalipay.SppAlipayAddon
import com.dalveren.addons.sppalipay.SppAlipayAddon73
import com.dalveren.addons.sspauthsdk.impl.SspAuthSdkPackage73
import com.dalveren.addons.ssprncontactmanager.react.impl.ContactsReactModule
import com.dalveren.base.AppInitializer
import com.dalveren.base.network.NetworkInterceptorProvider
import com.dalveren.base.network.X509KeyManagerProvider
import com.dalveren.base.network.X509TrustManagerProvider
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.route.AppRouteProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitListener
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.navigator.routing.RouteHandler
import com.dalveren.dalnezo.ShopeePayManager
import com.dalveren.dalnezo.keyboard.bridge.EditableTextBridge
import com.dalveren.dalnezo.token.auth.impl.SppRestrictTokenAuthManager
import com.dalveren.dalnezo.token.auth.impl.SppTokenAuthProvider
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.token.auth.interv.AuthInterface
import com.ixbevo.addons.common.loading.LoadingReactAddon
import com.ixbevo.addons.common.netinfo.impl.DefaultNetInfoProvider
import com.ixbevo.addons.common.sdkinfo.SdkInfoPackage
import com.ixbevo.addons.common.spprefreshtoken.RefreshTokenAddon
import com.ixbevo.addons.common.spprefreshtoken.RefreshTokenNativeAddon
import com.ixbevo.basesdk.SdkRegistry
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.api.contactmanager.ContactManager
import com.ixbevo.basesdk.module.NetworkModule2
import com.ixbevo.basesdk.proxy.SppProxy
import com.ixbevo.basesdk.refreshtoken.RefreshTokenManager
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.certmanager.CertManager
import com.ixbevo.network.gateway.token.AuthCenter
import com.dalnezo.biz.spp.auth.SppTokenProvider
import com.dalnezo.spp.addonprovider.SppRefreshTokenAddonProvider
import com.dalnezo.spp.module.NoOpSdkModule
import com.dalnezo.spp.route.SppRouteBase
import okhttp3.Interceptor
import text.LogHelper
import javax.net.ssl.X509KeyManager
import javax.net.ssl.X509TrustManager

class ShopeeBaseSppProvider :
    AppInitializer(),
    X509KeyManagerProvider,
    X509TrustManagerProvider,
    AppRouteProvider,
    NetworkInterceptorProvider,
    ReactPackageProvider,
    ReactCallback,
    WebBridgeProvider,
    ShopeeSdkInitListener {
    /**
     * Calls getAuth on the restricted token auth manager and discards its result, then registers
     * SppTokenAuthProvider as the AuthInterface implementation in ServiceRouter.
     */
    private fun initShopeePayTokenAuth() {
        SppRestrictTokenAuthManager.getAuth()
        ServiceRouter.registerClass(AuthInterface::class.java, SppTokenAuthProvider)
    }

    companion object {
        const val TAG = "SPPKIT-Provider"
    }

    /**
     * Called through ShopeeSdkInitListener. DalneZo.environment is set from hostAppType before any
     * manager is initialized, and token auth registration runs last.
     */
    override fun onShopeeSdkInit() {
        val service = ShopeePayService
        val app = app
        val moduleFactory = NoOpSdkModule()
        val tokenProvider = SppTokenProvider()
        DalneZo.environment = service.hostAppType
        LogHelper.logDebug("SdkIntegration", "[initInner] --------- hostAppType: ${service.hostAppType} --------")
        // Lets SppProxy build ContactManager on demand; ProxyFactoryAdapter wraps
        // ContactManagerSupplier, so each creation produces a ContactManagerApiImpl.
        SppProxy.registerProxyCreator(
            ContactManager::class.java,
            ProxyFactoryAdapter(ContactManagerSupplier)
        )
        ShopeePayManager.get().init(app, moduleFactory)
        AuthCenter.instance.init(app, tokenProvider)

        // the refresh token manager is initialised only once
        if (!RefreshTokenManager.initialized.compareAndSet(false, true)) {
            // compareAndSet returned false, so the flag was already true; this happens on any call
            // after the first, and it only logs.
            LogHelper.logWarn("RefreshTokenManager", "init, already init")
        } else {
            // First call: compareAndSet has just flipped the flag from false to true atomically,
            // so only one caller ever reaches this branch, which only logs.
            LogHelper.logWarn("RefreshTokenManager", "init, spwPreLogin is null")
        }

        initShopeePayTokenAuth()
    }

    /**
     * Each route pairs a host route name with a target. The first targets WALLET, and the other
     * two target React Native page paths.
     */
    override fun provideApprlRoutes(): List<RouteHandler> {
        return listOf(
            SppRouteBase("shopeepay_homepage", "WALLET"),
            SppRouteBase("shopeepay_chat_transfer", "@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE"),
            SppRouteBase("shopeepay_google_play_authentication", "@shopee-rn/shopeepay/GOOGLE_PLAY_AUTHENTICATION")
        )
    }

    /**
     * Two fixed packages come first, followed by one package per ShopeePayService addon in addon
     * order; with no addons the list has exactly two entries.
     */
    override fun provideReactPackages(): List<ReactPackage> {
        val addons = ShopeePayService.addons
        val addonList = addons.map { it.createReactPackage() }
        val list = listOf(
            SppAlipayAddon().SppAlipayReactPackage(),
            RefreshTokenAddon.RefreshTokenReactPackage(RefreshTokenAddon(SppRefreshTokenAddonProvider))
        ) + addonList
        LogHelper.logInfo("SdkIntegration", "[provideReactPackages] end $list")
        return list
    }

    /**
     * This list is fixed and does not include ShopeePayService.addons.
     */
    override fun provideReactPackagesV2(): List<com.facebook.shopee.react.ReactPackage> {
        // Eight fixed addons are each mapped through createReactPackage, so the result holds eight
        // packages in this order.
        val addons = listOf(
            SdkInfoPackage(),
            SspAuthSdkPackage73(),
            ContactsReactModule(),
            DefaultNetInfoProvider(),
            EditableTextBridge(),
            LoadingReactAddon(),
            SppAlipayAddon73(),
            RefreshTokenNativeAddon(SppRefreshTokenAddonProvider)
        )
        LogHelper.logInfo("SdkIntegration", "[provideReactPackagesV2] start")
        val list = addons.map { it.createReactPackage() }
        LogHelper.logInfo("SdkIntegration", "[provideReactPackages] end $list")
        return list
    }

    /**
     * Mirrors provideReactPackages for web: two fixed bridges, then one bridge per addon from
     * createBridge(activity), so no addons gives two entries.
     */
    override fun provideWebBridgePackages(activity: Activity): List<ModuleRegistry> {
        val addons = ShopeePayService.addons
        val addonList = addons.map { it.createBridge(activity) }
        // the alipay provider is created before its web bridge, which takes no arguments
        AlipayAddonImpl()
        val list = listOf(
            SppAlipayAddon.SppAlipayWebBridge(),
            RefreshTokenAddon.RefreshTokenWebProvider(
                activity,
                RefreshTokenAddon(SppRefreshTokenAddonProvider)
            )
        ) + addonList
        LogHelper.logInfo("SdkIntegration", "[provideWebBridgePackages] end $list")
        return list
    }

    /**
     * One key manager is created and shared by every host in clientVerifyHosts; for example, hosts
     * [a, b] give [(a, k), (b, k)]. A null cert config or an empty host list returns an empty list
     * without creating a key manager.
     */
    override fun provideX509KeyManager(): List<Pair<String, X509KeyManager>> {
        val list = mutableListOf<Pair<String, X509KeyManager>>()
        // The !! throws a NullPointerException if CertManager has no instance, so this must run
        // after CertManager is set up.
        val certManager = CertManager.getInstance()!!
        certManager.checkInitialized()
        val configProvider = certManager.configProvider
        val appCert = configProvider.getAppCertConfig()
        val hosts = appCert?.clientVerifyHosts ?: emptyList()
        if (hosts.isNotEmpty()) {
            val keyManager = certManager.createKeyManager()
            hosts.forEach { host ->
                list.add(Pair.create(host, keyManager))
            }
        }
        return list
    }

    override fun provideX509TrustManager(): List<Pair<String, X509TrustManager>> {
        // Host-to-trust-manager pairs come entirely from CertManager.
        return CertManager.getInstance()!!.createTrustManagers()
    }

    /**
     * Hosts come from the gateway network config's interceptor host list; a null config or null
     * host list is treated as no hosts.
     */
    override fun providerInterceptors(): List<Pair<String, Interceptor>> {
        val list = mutableListOf<Pair<String, Interceptor>>()
        val config = GatewayManager.instance.networkConfig
        val interceptorHostConfig = config?.getInterceptorHostConfig()
        val hosts = interceptorHostConfig?.hostList ?: emptyList()
        // Clears and refills the shared SdkRegistry host list while holding the
        // SdkRegistry.INSTANCE lock, so readers locking the same object never see it half-filled;
        // with no hosts the registry ends up empty.
        synchronized(SdkRegistry.INSTANCE) {
            SdkRegistry.registry.clear()
            SdkRegistry.registry.addAll(hosts)
        }

        if (hosts.isNotEmpty()) {
            // The request adapter from the NetworkModule2 proxy is fetched once and paired with
            // every host, and only when at least one host exists.
            val interceptor = SppProxy.getProxy(NetworkModule2::class.java)
                .requestAdapter
            hosts.forEach { host ->
                list.add(Pair(host, interceptor))
            }
        }
        return list
    }
}
