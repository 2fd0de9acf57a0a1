/*
 * Builds the SDK dependency component once, as a lazily created singleton, and registers hooks and
 * routes supplied by plugins. The constructor builds the component from the application's user
 * component and publishes its modules to SdkRegistry. It then starts a Friend helper, either
 * posted to the main thread or inline, depending on an ANR config flag. init() runs its body only
 * on the first call. It may add a gateway interceptor, notifies PluginManager2, and copies
 * provider interceptors, X.509 key and trust managers and routers from PluginManager2 into their
 * registries. Each phase is wrapped in AspectTracker start and end markers.
 */
package com.dalveren.app.sdk

import androidx.biometric.g0
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.GatewayBlackListInterceptor
import com.dalveren.app.network.keymanagers.NetworkKeyManager
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.sdk.dagger2.AppContextHolder
import com.dalveren.app.sdk.dagger2.SdkComponentImpl
import com.dalveren.app.sdk.friend.Friend
import com.dalveren.app.util.ListUtil
import com.dalveren.arch.network.http.plugin.CompositePluginInterceptor
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.SdkModules
import com.ixbevo.basesdk.network.GatewayDispatcher
import dagger.Lazy
import dagger.internal.DoubleCheck
import java.util.concurrent.atomic.AtomicBoolean

class SDKManager {
  /**
   * Assigned in the constructor and read again when the Friend helper is injected.
   */
  var component: SdkComponentImpl? = null
  /**
   * Set to true by the first init() call; later calls see it and return early.
   */
  val initialized: AtomicBoolean = AtomicBoolean(false)
  /**
   * DoubleCheck.lazy resolves sdkModulesProvider at most once and hands the same modules to every
   * get().
   */
  lateinit var componentProvider: Lazy<SdkModules>

  constructor() {
    // Each markStarted is closed by a markEnded with the same two identifier strings, so the
    // markers stay paired.
    AspectTracker.markStarted(
      "com/dalveren/app/sdk/SDKManager.initComponent",
      "com/dalveren/app/sdk/SDKManager#initComponent",
    )
    val userComponent = ShopeeApplication.get().userComponent
    val appContextHolder = AppContextHolder(ShopeeApplication.get())
    val newComponent = SdkComponentImpl(appContextHolder, userComponent)
    component = newComponent
    componentProvider = DoubleCheck.lazy(newComponent.sdkModulesProvider)
    g0.c(userComponent.sdkDependency(), "Cannot return null from a non-@Nullable component method")
    AspectTracker.markEnded(
      "com/dalveren/app/sdk/SDKManager.initComponent",
      "com/dalveren/app/sdk/SDKManager#initComponent",
    )
    // Calling get() here builds the modules during construction, so SdkRegistry exposes them
    // before any caller receives this instance.
    SdkRegistry.modules = componentProvider.get()
    var component = component
    // Defaults to false, so when the config is absent the helper starts inline on the constructing
    // thread.
    val enableFrdSdkSubThread = AnrConfigHelper.getBooleanConfig("anr_opt_init_friend_sdk_helper_sub_thread", false)
    if (enableFrdSdkSubThread) {
      // Injection and start run later on the main thread; any throwable is reported as non-fatal
      // and is not rethrown.
      ThreadPoolUtils.executeOnMainThread {
        component?.let {
          val friendSdkHelper = Friend()
          try {
            it.injectFriend(friendSdkHelper)
            friendSdkHelper.start()
          } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
          }
        }
      }
    } else {
      if (component == null) {
        component = getInstance().component
      }
      // Same steps as the posted branch, but run synchronously, so the constructor returns only
      // after start() finishes or its error has been reported.
      component?.let {
        val friendSdkHelper = Friend()
        try {
          it.injectFriend(friendSdkHelper)
          friendSdkHelper.start()
        } catch (e: Throwable) {
          LuBanMgr.getNonFatalTracker().report(e)
        }
      }
    }
  }

  fun init() {
    AspectTracker.markStarted("com/dalveren/app/sdk/SDKManager.init", "com/dalveren/app/sdk/SDKManager#init")
    // On a repeat call the init marker is still closed before returning.
    if (initialized.get()) {
      AspectTracker.markEnded("com/dalveren/app/sdk/SDKManager.init", "com/dalveren/app/sdk/SDKManager#init")
      return
    }
    initialized.set(true)
    // Defaults to true, so the interceptor is added unless the remote config turns it off.
    if (ShopeeApplication.get().userComponent.ccmsConfig.getBoolean("spp_app_config", "enable_spp_sdk_api_duration_monitor", true)) {
      GatewayDispatcher.getInstance().addInterceptor(GatewayBlackListInterceptor())
    }
    PluginManager2.onShopeeSdkInit()
    AspectTracker.markStarted(
      "com/dalveren/app/sdk/SDKManager.addProviderInterceptors",
      "com/dalveren/app/sdk/SDKManager#addProviderInterceptors",
    )
    // Pairs with a null first or second element are skipped; the rest are added in the order
    // PluginManager2 returns them.
    for (providerInterceptor in PluginManager2.providerInterceptors()) {
      if (providerInterceptor.first == null || providerInterceptor.second == null) {
        continue
      }
      CompositePluginInterceptor.getInstance()
        .addPluginInterceptor(providerInterceptor.first, providerInterceptor.second)
    }
    AspectTracker.markEnded(
      "com/dalveren/app/sdk/SDKManager.addProviderInterceptors",
      "com/dalveren/app/sdk/SDKManager#addProviderInterceptors",
    )
    AspectTracker.markStarted(
      "com/dalveren/app/sdk/SDKManager.addProvideX509KeyManager",
      "com/dalveren/app/sdk/SDKManager#addProvideX509KeyManager",
    )
    // Key managers are filtered the same way as interceptors: any pair with a null element is
    // ignored.
    for (item in PluginManager2.provideX509KeyManager()) {
      if (item.first == null || item.second == null) {
        continue
      }
      NetworkKeyManager.Holder.INSTANCE.addKeyManager(item.first, item.second)
    }
    AspectTracker.markEnded(
      "com/dalveren/app/sdk/SDKManager.addProvideX509KeyManager",
      "com/dalveren/app/sdk/SDKManager#addProvideX509KeyManager",
    )

    AspectTracker.markStarted(
      "com/dalveren/app/sdk/SDKManager.addProvideX509TrustManager",
      "com/dalveren/app/sdk/SDKManager#addProvideX509TrustManager",
    )
    // Trust managers also drop pairs with a null element before registration.
    for (item in PluginManager2.provideX509TrustManager()) {
      if (item.first == null || item.second == null) {
        continue
      }
      NetworkKeyManager.Holder.INSTANCE.addTrustManager(item.first, item.second)
    }
    AspectTracker.markEnded(
      "com/dalveren/app/sdk/SDKManager.addProvideX509TrustManager",
      "com/dalveren/app/sdk/SDKManager#addProvideX509TrustManager",
    )

    AspectTracker.markStarted("com/dalveren/app/sdk/SDKManager.addRouters", "com/dalveren/app/sdk/SDKManager#addRouters")
    val routesList =
      PluginManager2.getRouters(
        o0.t(
          R.string.sp_function_not_available,
        ),
      )
    // A null or empty router list leaves SdkRegistry's routes unchanged; otherwise each router is
    // appended.
    if (!ListUtil.isNullOrEmpty(routesList)) {
      for (routerRegistry in routesList) {
        SdkRegistry.getRoutes().add(routerRegistry)
      }
    }
    AspectTracker.markEnded("com/dalveren/app/sdk/SDKManager.addRouters", "com/dalveren/app/sdk/SDKManager#addRouters")
    AspectTracker.markEnded("com/dalveren/app/sdk/SDKManager.init", "com/dalveren/app/sdk/SDKManager#init")
  }

  companion object {
    @Volatile
    private var instance: SDKManager? = null

    @JvmStatic
    fun getInstance(): SDKManager {
      // Double-checked locking: the volatile field lets this unlocked check see a fully built
      // instance, and the second check under the lock keeps two threads from both constructing
      // one.
      if (instance == null) {
        synchronized(SDKManager::class.java) {
          if (instance == null) {
            instance = SDKManager()
          }
        }
      }
      // Non-null here, because the instance was either already set or assigned inside the lock.
      return instance!!
    }
  }
}
