/*
 * Keeps the app language in a device store and, on a change, runs the app-wide side effects. One
 * object serves as the account-facade provider, listener and configuration provider:
 * getConfiguration returns the object itself, and it adds itself as the first observer of its own
 * registry when it is initialized. The stores are fetched lazily from the application's user
 * component the first time they are used. changeLanguage does not write the stored language. It
 * runs a background task, logs out, sets and syncs language cookies, notifies live chat, restarts
 * to the splash page, and then sets cookies again on two domains.
 */
package com.dalveren.app.ui.setting.language

import com.facebook.appevents.LanguageChangeTask
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.sdk.livechat.interv.LiveChatInterventionListener
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.AppConfig
import com.dalveren.cookiesmanager.CookieManagerHolder
import com.dalveren.plugins.accountfacade.configuration.AccountConfigProvider

object LanguageSettings : AccountConfigProvider,
    AccountConfigProvider.ConfigurationListener,
    AccountConfigProvider.ConfigurationProvider {

    /**
     * The registry is created once with this object already in its observer list, so anything
     * notified through getObserver() reaches LanguageSettings.
     */
    private val observerRegistry: AccountConfigProvider.ObserverRegistry = AccountConfigProvider.ObserverRegistry()
        .apply {
            this.observers.add(this@LanguageSettings)
        }

    /**
     * Stores lang as given; nothing here checks it against the supported languages.
     */
    override fun saveLanguage(lang: String) {
        languageStore.language = lang
    }

    override fun getConfiguration(): LanguageSettings {
        return this
    }

    override fun getObserver(): AccountConfigProvider.ObserverRegistry {
        return observerRegistry
    }

    override fun getLanguage(): String {
        return languageStore.language
    }

    /**
     * Code after restartToSplash still runs in this call, so the cookie writes at the end happen
     * after the restart has been requested.
     */
    override fun changeLanguage(lang: String) {
        ThreadPoolRunner.runOnWorker(LanguageChangeTask(2))
        settingsStore.logout()
        AppLogger.log("language=$lang")
        val supportedLanguages = AppConfig.supportedLanguages
        // set cookies
        CookieManagerHolder.setCookie(".market.example", "language=$lang ;")
        com.dalveren.cookiesmanager.CookieManagerHolder.syncCookies()
        SpLoggerHelper.log("[LiveChatPlugin], userDidChangeLanguage: $lang")
        var liveChatInterventionListener: LiveChatInterventionListener? = null
        // If no service is registered, the listener stays null and the call below is skipped.
        com.dalveren.core.servicerouter.ServiceRouter.getService(LiveChatInterventionListener::class.java)?.let {
            liveChatInterventionListener = it
        }
        liveChatInterventionListener?.onInterventionError(lang)
        ShopeeApplication.restartToSplash(false, null, null)
        // Each entry gets "language=<lang>;", so for lang "en" both the URL and the domain receive
        // "language=en;".
        val domains: List<String>? = listOf("https://mall.market.example/", ".market.example")
        domains?.let {
            for (i in domains) {
                CookieManagerHolder.setCookie(i, "language=$lang;")
            }
        }
        // Syncs only when at least one cookie was written.
        if (!(domains == null || domains.isEmpty())) {
            CookieManagerHolder.syncCookies()
        }
    }

    /**
     * Resolved on first access, so the application's user component must already exist by then.
     */
    private val languageStore: DeviceStore by lazy {
        ShopeeApplication.getInstance().userComponent.deviceStore()
    }

    private val settingsStore: UserSession by lazy {
        ShopeeApplication.getInstance().userComponent.userSession()
    }
    
    private val appService by lazy {
        ShopeeApplication.getInstance().userComponent.notiPageStore()
    }
}
