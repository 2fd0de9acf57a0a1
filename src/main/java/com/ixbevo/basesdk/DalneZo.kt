package com.ixbevo.basesdk

import android.annotation.SuppressLint
import android.content.Context
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.module.ActivateFlowNavigator
import com.ixbevo.basesdk.module.AppInfoProvider2
import com.ixbevo.basesdk.module.ConfigProvider
import com.ixbevo.basesdk.module.DeviceInfoProvider
import com.ixbevo.basesdk.module.EventBridge
import com.ixbevo.basesdk.module.EventListener2
import com.ixbevo.basesdk.module.InterceptorProvider
import com.ixbevo.basesdk.module.LogDelegate
import com.ixbevo.basesdk.module.SessionProvider
import com.ixbevo.basesdk.module.SimpleCallback
import com.ixbevo.basesdk.module.UserKeyProvider
import com.ixbevo.basesdk.model.ApplicationInfo2
import com.ixbevo.basesdk.model.Region2
import com.ixbevo.basesdk.proxy.SppProxy

/**
 * The process-wide instance keeps a Context in a field, which is why this lint check is
 * suppressed.
 */
@SuppressLint("StaticFieldLeak")
class DalneZo {

  /**
   * Each accessor is built on first read by SppProxy for its interface, then reused for the life
   * of the process.
   */
  companion object {
    /**
     * Stays UNKNOWN until some caller assigns the app edition.
     */
    var environment: AppEdition = AppEdition.UNKNOWN

    /**
     * The status bar look of the SDK's screens as the host app sets it; unset (null) gives dark
     * status bar icons.
     */
    @JvmStatic
    var statusBarStyle: com.dalveren.dalnezo.common.ui.BaseBindingActivity.SystemBarStyle? = null

    /**
     * Kotlin's default lazy is synchronized, so every thread gets the same single instance.
     */
    @JvmStatic
    val instance: DalneZo by lazy { DalneZo() }

    // each proxy initializer builds the class name and a Throwable that are not used. The app info
    // provider is looked up on each read (SppProxy keeps the module once it is registered): a read
    // before ShopeePayManager.init registers it must not keep the default-value proxy.
    @JvmStatic
    val appInfoProvider: AppInfoProvider2
      get() {
      AppInfoProvider2::class.java.toString()
      Throwable()
      return SppProxy.getProxy(AppInfoProvider2::class.java)
    }

    val sessionProvider: SessionProvider by lazy {
      SessionProvider::class.java.toString()
      Throwable()
      SppProxy.getProxy(SessionProvider::class.java)
    }

    val deviceInfoProvider: DeviceInfoProvider by lazy {
      DeviceInfoProvider::class.java.toString()
      Throwable()
      SppProxy.getProxy(DeviceInfoProvider::class.java)
    }

    val logDelegate: LogDelegate by lazy {
      LogDelegate::class.java.toString()
      Throwable()
      SppProxy.getProxy(LogDelegate::class.java)
    }

    val eventListener: EventListener2 by lazy {
      EventListener2::class.java.toString()
      Throwable()
      SppProxy.getProxy(EventListener2::class.java)
    }

    val configProvider: ConfigProvider by lazy {
      ConfigProvider::class.java.toString()
      Throwable()
      SppProxy.getProxy(ConfigProvider::class.java)
    }

    val activateFlowNavigator: ActivateFlowNavigator by lazy {
      ActivateFlowNavigator::class.java.toString()
      Throwable()
      SppProxy.getProxy(ActivateFlowNavigator::class.java)
    }

    val eventBridge: EventBridge by lazy {
      EventBridge::class.java.toString()
      Throwable()
      SppProxy.getProxy(EventBridge::class.java)
    }

    val interceptorProvider: InterceptorProvider by lazy {
      InterceptorProvider::class.java.toString()
      Throwable()
      SppProxy.getProxy(InterceptorProvider::class.java)
    }

    val simpleCallback: SimpleCallback by lazy {
      SimpleCallback::class.java.toString()
      Throwable()
      SppProxy.getProxy(SimpleCallback::class.java)
    }

    /** The host's user-key module (key() is the signed-in user's id), built on first read like the accessors above. */
    val moduleX: UserKeyProvider by lazy {
      SppProxy.getProxy(UserKeyProvider::class.java)
    }

    /** The SDK instance, under the name some Java callers use. */
    @JvmStatic
    fun getAccessors(): DalneZo = instance

    /** The resolver of the gateway's cache directory, made on first use. */
    val valueProvider: Lazy<CacheDirResolver> = lazy { CacheDirResolver() }
  }

  /** The SDK's host accessors under the name some Java callers read them by (the companion's). */
  object SdkAccessors {
    @JvmStatic
    fun getDeviceInfoProvider(): DeviceInfoProvider = DalneZo.deviceInfoProvider
  }

  /** Resolves the directory the gateway's HTTP cache lives in: "gateway" under the app's cache dir. */
  class CacheDirResolver {
    fun resolve(context: Context): String = java.io.File(context.cacheDir, "gateway").path
  }

  /**
   * Reading this before assignment throws UninitializedPropertyAccessException, so call
   * isContextSet first when unsure.
   */
  lateinit var context: Context

  /**
   * Starts false, and this class never sets it.
   */
  var initialized: Boolean = false

  fun isContextSet(): Boolean = this::context.isInitialized

  /** The host app's region, from its app info provider. */
  fun getRegion(): Region2 = appInfoProvider.region

  /** The host app's application info, from its app info provider. */
  fun getApplicationInfo(): ApplicationInfo2 = appInfoProvider.applicationInfo

  /**
   * The SDK's language: the tag (e.g. "vi", "zh-TW") of the first locale of the context the SDK
   * was given; null before a context is set.
   */
  fun getLanguage(): String? {
    if (!isContextSet()) {
      return null
    }
    return context.resources.configuration.locales[0].toLanguageTag()
  }
}
