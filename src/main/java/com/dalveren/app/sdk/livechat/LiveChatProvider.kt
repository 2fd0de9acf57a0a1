/*
 * Wires the live chat feature into app start-up by registering its service implementations with
 * ServiceRouter and seeding shared chat singletons. init builds app info (domain, environment
 * suffix, a chatbot URL) and reads the user id. It then registers getters for the user,
 * navigation, tracking, event, network and image services, and creates a BridgeProvider last.
 * onPostLaunchTask later starts either chat or a token fetch, based on ChatManager's cookie flag
 * and the stored user id. The React package methods return packages only after init has created
 * the BridgeProvider.
 */
package com.dalveren.app.sdk.livechat

import android.app.Activity
import android.app.Application
import android.content.Context
import com.facebook.react.ReactPackage
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.sdk.livechat.interv.LiveChatInterventionListener
import com.dalveren.base.AppInitializer
import com.dalveren.base.app.AppLifecycleCallback
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.ChatCommonGetter
import com.dalveren.livechat.ChatImplGetter
import com.dalveren.livechat.ChatInterfaceGetter
import com.dalveren.livechat.ChatServiceGetter
import com.dalveren.livechat.ImageInterfaceGetter
import com.dalveren.livechat.LiveChatDomains
import com.dalveren.livechat.ModuleGetter
import com.dalveren.livechat.NavModuleGetter
import com.dalveren.livechat.addon.chat.ChatAddonHolder
import com.dalveren.livechat.addon.chat.ChatAddonHolderV2
import com.dalveren.livechat.addon.chat.ChatAddonImpl
import com.dalveren.livechat.addon.chat.ChatReactPackage
import com.dalveren.livechat.addon.chat.ChatReactPackageV2
import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2 as ApplicationModule
import com.dalveren.livechat.chatcommon.interfaces.ChatCommonService
import com.dalveren.livechat.chatcommon.interfaces.ChatEventListener
import com.dalveren.livechat.chatcommon.interfaces.StringCallback
import com.dalveren.livechat.chatcommon.interfaces.UserService
import com.dalveren.livechat.chatcommon.interfaces.image.ImageLoader2
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationInterceptor
import com.dalveren.livechat.chatcore.ActivityLifecycleCallback
import com.dalveren.livechat.chatcore.LocaleUtil
import com.dalveren.livechat.chatcore.ChatBootstrap
import com.dalveren.livechat.chatcore.ChatEventDispatcher
import com.dalveren.livechat.chatcore.ChatManager
import com.dalveren.livechat.chatcore.TokenRetryCallback
import com.dalveren.livechat.chatcore.token.TokenHolder
import com.dalveren.livechat.chatcore.util.LifecycleMonitor
import com.dalveren.livechat.chatcore.util.LiveChatPreferences
import com.dalveren.livechat.impl.ReactEventEmitter
import com.dalveren.livechat.impl.OkHttpClientProvider2
import com.dalveren.livechat.impl.TrackingEventReporter
import com.dalveren.livechat.impl.imageshopee.ImageLoaderImpl
import com.dalveren.livechat.module.AppInfoProvider2
import com.dalveren.livechat.module.UserIdHolder
import com.dalveren.sdk.SdkRegistry
import com.dalveren.app.sdk.modules.UserInfoProvider
import com.dalveren.sdk.modules.app.userinfo.UserInfo2
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import unnamed.NavigationHandlerImpl
import java.util.Locale

class LiveChatProvider : AppInitializer(), WebBridgeProvider, ReactPackageProvider, ReactCallback, AppLifecycleCallback {
    /**
     * Assigned at the end of init; while it is null, both React package methods return empty
     * lists.
     */
    private var bridgeProvider: BridgeProvider? = null
    override fun init(app: Application) {
        super.init(app)
        val serviceRouter = ServiceRouter
        serviceRouter.registerClass(LiveChatInterventionListener::class.java) { LiveChatSdkFacade() }
        AppLogger.h("[LiveChatInit] initialising LiveChatProvider")
        val context = pluginContext
        val applicationInfoFactory = ApplicationInfoFactory()
        val appInfoProvider = AppInfoProvider2()
        appInfoProvider.applicationInfo = applicationInfoFactory.getApplicationInfo()
        var deviceToken: String?
        deviceToken = if ("bank" == null) {
            LiveChatDomains.bankDomains[appInfoProvider.applicationInfo.getCountry().uppercase(Locale.ROOT)]
                    ?: "finance.example"
        } else {
            // The country code is upper-cased with Locale.ROOT so the map lookup does not depend
            // on the device locale, for example a Turkish dotless i. A country missing from the
            // map falls back to the fixed default domain.
            LiveChatDomains.countryDomains[appInfoProvider.applicationInfo.getCountry().uppercase(Locale.ROOT)]
                    ?: "marketplace.example"
        }
        appInfoProvider.deviceToken = deviceToken
        // Only test, uat and staging get an appKey of "." plus the environment name, for example
        // ".uat". In any other environment appKey keeps its previous value.
        if ("test" == appInfoProvider.applicationInfo.getEnvironment()
                || "uat" == appInfoProvider.applicationInfo.getEnvironment()
                || "staging" == appInfoProvider.applicationInfo.getEnvironment()) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(".")
            stringBuilder.append(appInfoProvider.applicationInfo.getEnvironment())
            appInfoProvider.appKey = stringBuilder.toString()
        }
        val clientIdStringBuilder = StringBuilder()
        clientIdStringBuilder.append("https://chatbot")
        clientIdStringBuilder.append(appInfoProvider.appKey)
        clientIdStringBuilder.append(".")
        clientIdStringBuilder.append(appInfoProvider.deviceToken)
        clientIdStringBuilder.append("/csat?")
        appInfoProvider.clientId = clientIdStringBuilder.toString()
        serviceRouter.registerClass(ApplicationModule::class.java, ChatInterfaceGetter(appInfoProvider))
        val userInfoProviderImpl: UserIdHolder?
        userInfoProviderImpl = UserIdHolder()
        // If modules, userInfo or the createUserInfo result is null, the user id becomes "0". A
        // non-null userInfo of another type makes the cast throw ClassCastException.
        val userInfo: UserInfo2? = (SdkRegistry.modules?.userInfo as UserInfoProvider?)?.createUserInfo()
        userInfoProviderImpl.setUserId(if (userInfo != null) java.lang.Long.valueOf(userInfo.userId).toString() else "0")
        serviceRouter.registerClass(UserService::class.java, ModuleGetter(userInfoProviderImpl))
        ChatManager.getInstance().started = false
        // User info is read a second time for ChatBootstrap.userId, with the same "0" fallback as
        // the UserIdHolder above.
        val currentUserInfo: UserInfo2? = (SdkRegistry.modules?.userInfo as UserInfoProvider?)?.createUserInfo()
        ChatBootstrap.userId = if (currentUserInfo != null) java.lang.Long.valueOf(currentUserInfo.userId).toString() else "0"
        val chatManager = ChatManager.getInstance()
        // The ChatManager instance is the lock, so these assignments do not interleave with other
        // code that synchronizes on it.
        synchronized(chatManager) {
            ChatManager.application = app
            LocaleUtil.application = app
            chatManager.eventDispatcher = ChatEventDispatcher()
            // The LifecycleMonitor is created over app with its listener set to an
            // ActivityLifecycleCallback for chatManager; this method keeps no reference to the
            // monitor.
            LifecycleMonitor(app).listener = ActivityLifecycleCallback(chatManager)
        }
        // The private "LIVE_CHAT_STORE" preference file backs the LiveChatPreferences that become
        // the chat SDK config.
        val sharedPreferences = app.applicationContext.getSharedPreferences("LIVE_CHAT_STORE", Context.MODE_PRIVATE)
        ChatBootstrap.sdkConfig = LiveChatPreferences(sharedPreferences)
        // Each dependency from here on is wrapped in its own getter type before it is registered
        // with ServiceRouter under its chat interface.
        val floatingBubbleNavigator: NavigationHandlerImpl?
        floatingBubbleNavigator = NavigationHandlerImpl()
        serviceRouter.registerClass(NavigationInterceptor::class.java, NavModuleGetter(floatingBubbleNavigator))
        val tracker: TrackingEventReporter?
        tracker = TrackingEventReporter()
        serviceRouter.registerClass(ChatEventListener::class.java, ChatServiceGetter(tracker))
        val eventEmitter: ReactEventEmitter?
        eventEmitter = ReactEventEmitter()
        serviceRouter.registerClass(StringCallback::class.java, ChatImplGetter(eventEmitter))
        val networkModule: OkHttpClientProvider2?
        networkModule = OkHttpClientProvider2()
        serviceRouter.registerClass(ChatCommonService::class.java, ChatCommonGetter(networkModule))
        val imageProviderInterface: ImageLoaderImpl?
        imageProviderInterface = ImageLoaderImpl(app, context)
        serviceRouter.registerClass(ImageLoader2::class.java, ImageInterfaceGetter(imageProviderInterface))
        // Created last, so the React package methods return packages only once all registrations
        // above have run.
        bridgeProvider = BridgeProvider(app)
    }

    /**
     * In cookie mode chat starts directly. Otherwise a TokenRetryCallback is installed as the
     * token listener first, and a token fetch starts unless the user id is "-1". init's fallback
     * id is "0", so a missing user still reaches initToken.
     */
    override fun onPostLaunchTask() {
        if (ChatManager.getInstance().isShopeeCookieMethod) {
            ChatBootstrap.initChat()
        } else {
            TokenHolder.tokenListener = TokenRetryCallback()
            if ("-1" != ChatBootstrap.userId) {
                ChatBootstrap.initToken()
            }
        }
    }

    override fun onWarmUpHeavyObjects() {}
    fun onPerformHeavyInitializationTask() {}
    /**
     * The field is copied to a local val so that Kotlin can smart-cast it to non-null. The result
     * is one ChatReactPackage over a ChatAddonHolder built from the stored application.
     */
    override fun provideReactPackages(): List<ReactPackage> {
        AppLogger.h("[LiveChatInit] provideReactPackages bridgeProvider: $bridgeProvider")
        val bridgeProvider = bridgeProvider
        return if (bridgeProvider != null) {
            val list = ArrayList<ReactPackage>()
            val holder = ChatAddonHolder(ChatAddonImpl(bridgeProvider.application))
            list.add(ChatReactPackage(holder))
            list
        } else emptyList()
    }

    /**
     * Same flow as provideReactPackages, but it builds the V2 holder and package types for the
     * alternate ReactPackage interface.
     */
    override fun provideReactPackagesV2(): List<com.facebook.shopee.react.ReactPackage> {
        AppLogger.h("[LiveChatInit] provideReactPackagesV2 bridgeProvider: $bridgeProvider")
        val bridgeProvider = bridgeProvider
        return if (bridgeProvider != null) {
            val list = ArrayList<com.facebook.shopee.react.ReactPackage>()
            val holder = ChatAddonHolderV2(ChatAddonImpl(bridgeProvider.application))
            list.add(ChatReactPackageV2(holder))
            list
        } else emptyList()
    }

    override fun provideWebBridgePackages(activity: Activity): List<ModuleRegistry> {
        AppLogger.h("[LiveChatInit] provideWebBridgePackages bridgeProvider: $bridgeProvider")
        return if (bridgeProvider != null) {
            emptyList()
        } else emptyList()
    }

    override fun onAppInBackground() {
    }

    override fun onAppInForeground() {
    }

    override fun onHomePageRendered() {
    }
}
