/*
 * Keeps one AppInitializer per plugin id and serves as the single provider of every capability
 * interface it implements, passing each call on to the stored instances. createProvider builds and
 * caches instances from PluginConfig. Each provide or get method then filters the cached values by
 * interface and joins their results, and each lifecycle callback forwards to every matching
 * instance. Results therefore include only plugins created before the call. Their order follows
 * the concurrent map's iteration order, not creation order.
 */
package com.dalveren.app.plugin

import android.app.Activity
import android.text.TextUtils
import android.util.Pair
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.base.AppInitializer
import com.dalveren.base.app.AppLifecycleCallback
import com.dalveren.base.network.NetworkInterceptorProvider
import com.dalveren.base.network.X509KeyManagerProvider
import com.dalveren.base.network.X509TrustManagerProvider
import com.dalveren.base.react.ReactModuleProvider
import com.dalveren.base.react.ReactModuleProviderV2
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactViewProvider
import com.dalveren.base.react.ReactViewProviderV2
import com.dalveren.base.route.AppRouteProvider
import com.dalveren.base.shopeesdk.ShopeeSdkProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitListener
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.navigator.routing.RouteHandler
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.X509KeyManager
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

object PluginManager2 : ReactViewProviderV2, ReactViewProvider, ReactModuleProviderV2,
    ShopeeSdkProvider, AppRouteProvider, WebBridgeProvider, ReactPackageProvider, ReactCallback,
    ReactModuleProvider, X509KeyManagerProvider, X509TrustManagerProvider, NetworkInterceptorProvider,
    ShopeeSdkInitListener, AppLifecycleCallback {

    /**
     * Keyed by PluginConfig.pluginId. Being concurrent, the map can be iterated by the fan-out
     * methods while createProvider writes to it, without a ConcurrentModificationException.
     */
    private val providers = ConcurrentHashMap<String, AppInitializer>()

    /**
     * Returns the map's live values view, not a copy. Instances added later show up in it, and
     * iteration is weakly consistent.
     */
    fun getProviders(): Collection<AppInitializer> {
        return providers.values
    }

    /**
     * Returns the cached instance for config.pluginId, creating it on the first call. A non-null
     * factory wins over pluginClass. With neither, or when creation throws, nothing is cached and
     * null is returned, so a later call tries again.
     */
    fun createProvider(config: PluginConfig): AppInitializer? {
        // reuse the instance already created for this plugin id
        if (providers.containsKey(config.pluginId)) {
            return providers[config.pluginId]
        }

        val instance =
            try {
                // Example: a creator plus pluginClass "a.B" uses only the creator; a null creator
                // with an empty pluginClass gives null without logging.
                when {
                    config.pluginInstanceCreator != null -> {
                        config.pluginInstanceCreator.invoke()
                    }

                    // Needs a no-arg constructor. A class that is not a AppInitializer fails
                    // the cast and ends in the catch below.
                    !TextUtils.isEmpty(config.pluginClass) -> {
                        (Class.forName(config.pluginClass).newInstance() as AppInitializer).also {
                            AppLogger.info("[Feature Plugin] create ${config.pluginClass}")
                        }
                    }

                    else -> null
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers ClassNotFoundException, the failed cast and any
                // error thrown by the factory, so one broken plugin only logs and yields null.
                AppLogger.error(
                    "[Feature Plugin] create error ${config.pluginId}, ${config.pluginClass}, error $e"
                )
                null
            }

        // A null result leaves the map unchanged. The lookup below then returns null unless
        // another caller stored an instance for this id in the meantime.
        if (instance != null) {
            providers[config.pluginId] = instance
        }

        return providers[config.pluginId]
    }

    /**
     * Concatenates each matching provider's list in iteration order. With no matching providers
     * the result is an empty list.
     */
    override fun provideNativeModulesV2(
        reactApplicationContext: ReactApplicationContext
    ): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        getProviders().filterIsInstance(ReactViewProvider::class.java).forEach { provider ->
            result.addAll(provider.provideNativeModulesV2(reactApplicationContext))
        }
        return result
    }

    /**
     * Takes the ReactApplicationContext from the com.facebook.shopee package, not the one imported
     * above.
     */
    override fun provideNativeModules(
        reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext
    ): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        getProviders().filterIsInstance(ReactViewProviderV2::class.java).forEach { provider ->
            result.addAll(provider.provideNativeModules(reactContext))
        }
        return result
    }

    /**
     * Every provider receives the same channel string, and all returned components are kept,
     * duplicates included.
     */
    override fun getSdkComponents(shopeeSdkChannel: String): ArrayList<Any?> {
        val components = ArrayList<Any?>()
        getProviders().filterIsInstance(ShopeeSdkProvider::class.java).forEach { provider ->
            components.addAll(provider.getSdkComponents(shopeeSdkChannel))
        }
        return components
    }

    /** The SDK components of every ShopeeSdkProvider for this channel: the route registries they are. */
    fun getRouters(shopeeSdkChannel: String): List<com.dalveren.sdk.routing.RouteRegistry> =
        getSdkComponents(shopeeSdkChannel).map { it as com.dalveren.sdk.routing.RouteRegistry }

    /**
     * No try here: an exception from one provider propagates and skips the providers after it.
     */
    override fun onAppInBackground() {
        getProviders().filterIsInstance(AppLifecycleCallback::class.java).forEach { provider ->
            provider.onAppInBackground()
        }
    }

    override fun onAppInForeground() {
        getProviders().filterIsInstance(AppLifecycleCallback::class.java).forEach { provider ->
            provider.onAppInForeground()
        }
    }

    override fun onHomePageRendered() {
        // no impl
    }

    /**
     * Each provider runs in its own try. An Exception is reported as non-fatal and the loop moves
     * on, but Errors are not caught.
     */
    override fun onPostLaunchTask() {
        getProviders().filterIsInstance(AppLifecycleCallback::class.java).forEach { provider ->
            try {
                provider.onPostLaunchTask()
            } catch (e: Exception) {
                LuBanMgr.getNonFatalTracker().reportException(e, e.message)
            }
        }
    }

    /**
     * The lock is the PluginManager2 object itself. Concurrent calls of this method run the
     * listeners one batch at a time, while the other methods here take no lock.
     */
    @Synchronized
    override fun onShopeeSdkInit() {
        getProviders().filterIsInstance(ShopeeSdkInitListener::class.java).forEach { provider ->
            provider.onShopeeSdkInit()
        }
    }

    /**
     * Runs every AppLifecycleCallback provider in turn on the calling thread; a throwing provider
     * stops the rest.
     */
    override fun onWarmUpHeavyObjects() {
        getProviders().filterIsInstance(AppLifecycleCallback::class.java).forEach { provider ->
            provider.onWarmUpHeavyObjects()
        }
    }

    /**
     * Route handlers are appended provider by provider, so handlers from earlier providers come
     * first in the list.
     */
    override fun provideApprlRoutes(): List<RouteHandler> {
        val handlers = mutableListOf<RouteHandler>()
        getProviders().filterIsInstance(AppRouteProvider::class.java).forEach { provider ->
            handlers.addAll(provider.provideApprlRoutes())
        }
        return handlers
    }

    /**
     * Gathers NativeModule instances for the com.facebook.react context; provideReactModulesV2
     * does the same for the other context type.
     */
    override fun provideReactModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val result = mutableListOf<NativeModule>()
        getProviders().filterIsInstance(ReactModuleProvider::class.java).forEach { provider ->
            result.addAll(provider.provideReactModules(reactContext))
        }
        return result
    }

    override fun provideReactModulesV2(
        reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext
    ): MutableList<NativeModule> {
        val result = mutableListOf<NativeModule>()
        getProviders().filterIsInstance(ReactModuleProviderV2::class.java).forEach { provider ->
            result.addAll(provider.provideReactModulesV2(reactContext))
        }
        return result
    }

    override fun provideReactPackages(): MutableList<ReactPackage> {
        val list = mutableListOf<ReactPackage>()
        getProviders().filterIsInstance(ReactPackageProvider::class.java).forEach { provider ->
            list.addAll(provider.provideReactPackages())
        }
        return list
    }

    /**
     * Filters by ReactCallback, not ReactPackageProvider, and returns packages of the
     * com.facebook.shopee type.
     */
    override fun provideReactPackagesV2(): MutableList<com.facebook.shopee.react.ReactPackage> {
        val list = mutableListOf<com.facebook.shopee.react.ReactPackage>()
        getProviders().filterIsInstance(ReactCallback::class.java).forEach { provider ->
            list.addAll(provider.provideReactPackagesV2())
        }
        return list
    }

    /**
     * Called with an Activity, so each provider builds its registries for that activity.
     */
    override fun provideWebBridgePackages(activity: Activity): MutableList<ModuleRegistry> {
        val list = mutableListOf<ModuleRegistry>()
        getProviders().filterIsInstance(WebBridgeProvider::class.java).forEach { provider ->
            list.addAll(provider.provideWebBridgePackages(activity))
        }
        return list
    }

    /**
     * Each entry is an android.util.Pair of a String and a manager. Pairs from all providers are
     * kept, even when the strings repeat.
     */
    override fun provideX509KeyManager(): List<Pair<String, X509KeyManager>> {
        val managers = mutableListOf<Pair<String, X509KeyManager>>()
        getProviders().filterIsInstance(X509KeyManagerProvider::class.java).forEach { provider ->
            managers.addAll(provider.provideX509KeyManager())
        }
        return managers
    }

    override fun provideX509TrustManager(): List<Pair<String, X509TrustManager>> {
        val managers = mutableListOf<Pair<String, X509TrustManager>>()
        getProviders().filterIsInstance(X509TrustManagerProvider::class.java).forEach { provider ->
            managers.addAll(provider.provideX509TrustManager())
        }
        return managers
    }

    /**
     * Interceptors keep provider order within each provider's list. Nothing here removes
     * duplicates.
     */
    override fun providerInterceptors(): List<Pair<String, Interceptor>> {
        val interceptors = mutableListOf<Pair<String, Interceptor>>()
        getProviders().filterIsInstance(NetworkInterceptorProvider::class.java).forEach {
            interceptors.addAll(it.providerInterceptors())
        }
        return interceptors
    }
}
