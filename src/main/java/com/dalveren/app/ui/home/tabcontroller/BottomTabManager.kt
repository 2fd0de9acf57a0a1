/*
 * Builds the bottom-bar tab components for an activity, either from the remote navigation bar
 * config held by SppBottomTabManager or from the fixed tabs of a TabViewDataFactory. The
 * constructor picks the source and fills tabComponents and tabItems. Callers then read these by
 * index through getTabCell, getTabItem and indexOfTab. applyTabModels also writes companion state
 * shared by every instance: the dynamic tab keys, the first entry, and whether a notification or
 * foody tab exists. TabNames reads that state to map route names and to pick the default tab and
 * entrance URL, so the last applyTabModels call decides what it returns.
 */
package com.dalveren.app.ui.home.tabcontroller

import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.spp.bottomtab.BottomTabManager as SppBottomTabManager
import com.dalveren.app.spp.bottomtab.model.AppNaviBarEntry
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.BottomTab
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent
import com.dalveren.app.ui.home.tabcontroller.components.TabData
import com.dalveren.app.ui.home.tabcontroller.components.empty.EmptyTabData
import com.dalveren.app.ui.home.tabcontroller.components.empty.EmptyTabDelegate
import com.dalveren.app.ui.home.tabcontroller.components.error.ErrorTabDelegate
import com.dalveren.app.ui.home.tabcontroller.components.native_home.NativeHomeTabData
import com.dalveren.app.ui.home.tabcontroller.components.native_home.NativeHomeTabDelegate
import com.dalveren.app.ui.home.tabcontroller.components.notification.NotificationTabData
import com.dalveren.app.ui.home.tabcontroller.components.notification.NotificationTabDelegate
import com.dalveren.app.ui.home.tabcontroller.components.rn.RnTabComponent
import com.dalveren.app.ui.home.tabcontroller.components.rn.RnTabContent
import com.dalveren.app.ui.home.tabcontroller.components.rn.RnTabData
import com.dalveren.app.ui.home.tabcontroller.components.web.WebTabContent
import com.dalveren.app.ui.home.tabcontroller.components.web.WebTabData
import com.dalveren.app.ui.home.tabcontroller.components.web.WebTabDelegate
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.utils.EnvUtils
import text.LogHelper
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Holds only a weak reference to the activity. Each build step re-reads it, and an item gets no
 * component when the activity is gone or is not a BaseActivity.
 */
class BottomTabManager(
    private val pageRef: WeakReference<out android.app.Activity>,
    val tabConfig: TabViewDataFactory
) {

    /**
     * Reads the companion state written by applyTabModels, so its answers depend on whether a
     * dynamic config was applied.
     */
    object TabNames {

        fun getDefaultTabName(): String {
            // With dynamic keys ["deals", "me"] this returns "deals"; with dynamic tabs off or no
            // keys recorded it falls back to "home".
            if (dynamicTabEnabled && tabNames.isNotEmpty()) return tabNames[0]
            return "home"
        }

        fun getEntranceUrl(): String {
            // determine which entrance url should be used
            if (dynamicTabEnabled) {
                // firstTabModel is the first entry kept by applyTabModels after any native home
                // substitution, so with the native homepage switch on it has redirectType 3 and
                // the default entrance is used. The redirectUrl is returned unchanged, without the
                // three-character trim done when building the RN tab.
                firstTabModel?.let {
                    // if current first tab is an MDK page, return this URL as an entrance
                    if (it.redirectType == 2) {
                        return it.redirectUrl
                    }
                }
            }

            // otherwise use the default entrance
            return "@shopee-rn/spp-entrance/HOME"
        }

        // maps RN page paths and legacy tab names to tab keys
        fun mapTabName(tab: String): String {
            // Known RN paths and upper-case names map to fixed keys, for example "HISTORY" gives
            // "history". Any other value passes through only when dynamic tabs are on and
            // applyTabModels recorded it as a key: "deals" stays "deals" in that case and becomes
            // "home" otherwise.
            return when (tab) {
                "@shopee-rn/food-homepage/INDEX" -> {
                    "foody"
                }
                "@shopee-rn/me/ME_PAGE" -> {
                    "me"
                }
                "@shopee-rn/finance-circle/HOME" -> {
                    "FinanceCircle"
                }
                "NOTIFICATIONS" -> {
                    "notification"
                }
                "HOME_PAGE" -> {
                    "home"
                }
                "ME" -> {
                    "me"
                }
                "HISTORY" -> {
                    "history"
                }
                "FOODY" -> {
                    "foody"
                }
                "FINANCE_CIRCLE" -> {
                    "FinanceCircle"
                }
                else -> {
                    if (dynamicTabEnabled && tabNames.contains(tab)) {
                        tab
                    } else {
                        "home"
                    }
                }
            }
        }

    }


    companion object {
        /**
         * JvmField exposes it to Java as a plain static field. It turns true only when
         * applyTabModels returns without throwing in the constructor, and nothing here sets it
         * back to false.
         */
        @JvmField
        var dynamicTabEnabled: Boolean = false
        /**
         * Both flags are only ever set to true here, by either build path, when a component for a
         * tab with that key is added.
         */
        var hasNotificationTab: Boolean = false
        var hasFoodyTab: Boolean = false
        private var firstTabModel: AppNaviBarEntry? = null
        /**
         * Entry keys in config order, for entries whose component was built; cleared at the start
         * of each applyTabModels call that gets a non-empty list.
         */
        val tabNames = mutableListOf<String>()

        /** TabNames.getDefaultTabName, where the Java callers ask for it. */
        fun getDefaultTabName(): String = TabNames.getDefaultTabName()

        /** TabNames.mapTabName, as the main page route reaches it. */
        fun mapTabName(tab: String): String = TabNames.mapTabName(tab)
    }

    /**
     * Volatile covers reassignment of the reference only; both build paths clear and refill the
     * same list in place. Index i here matches index i of tabItems only while no item was skipped
     * for a missing activity.
     */
    @Volatile
    @JvmField
    var tabComponents = arrayListOf<TabComponent<*>>()

    @Volatile
    var tabItems: List<TabData> = arrayListOf()

    init {
        // Set before the source is chosen, so tabItems holds the fixed tabs even when the dynamic
        // path returns early on an empty entry list.
        tabItems = tabConfig.tabs

        val spm = SppBottomTabManager
        // Dynamic tabs need the remote toggle on and a config that passes isValidConfig, and
        // loadBottomTabConfig is called before the check when the manager reports it is not
        // initialised. An invalid config has its stored "key_config" entry removed, when a data
        // store exists, and the default tabs are used.
        val dynamicBottomTabEnabled = if (!spm.isCcmsToggleOn) {
            Logger2.warn("SppBottomTabManager", "[dynamicBottomTabEnabled] disabled. ccmsEnabled=false.")
            false
        } else {
            if (!spm.inited) {
                Logger2.warn("SppBottomTabManager", "[dynamicBottomTabEnabled] disabled. inited=false. run loadBottomTabConfig again")
                spm.loadBottomTabConfig()
            }
            val validConfig = spm.isValidConfig(spm.bottomTabConfig)
            if (!validConfig) {
                spm.dataStore?.let {
                    it.remove("key_config")
                    Logger2.error("SppBottomTabManager", "data is invalid, clear!")
                }
            }
            validConfig
        }

        if (dynamicBottomTabEnabled) {
            LogHelper.logDebug("SppBottomTabManager", "- use dynamic tabs")
            // Any exception while building from the config falls back to the fixed tabs. One
            // example is a redirectUrl shorter than three characters reaching the substring below.
            // The assignment after the call is then skipped.
            try {
                applyTabModels(spm.bottomTabConfig?.navi_bar_Entry_list)
                dynamicTabEnabled = true
            } catch (e: Exception) {
                buildComponents()
                LogHelper.logErrorWithCause("SppBottomTabManager", "- Exception! switch to default Tab", e)
            }

        } else {
            buildComponents()
            LogHelper.logDebug("SppBottomTabManager", "- default Tab")
        }
    }

    /**
     * Maps each fixed TabData to a component by its runtime type; unknown types get an
     * ErrorTabDelegate instead of failing. It resets tabItems and empties tabComponents first, so
     * the fallback after a failed dynamic build keeps no partly added components.
     */
    private fun buildComponents() {
        tabItems = tabConfig.tabs
        tabComponents.clear()

        tabItems.forEach { it ->
            val iMVPActivity = pageRef.get() as? BaseActivity
            if (iMVPActivity != null) {
                tabComponents.add(
                    run handle@{
                        // Only a HomeActivity can ask for delayed home view setup; any other
                        // activity passes false.
                        var isHomePageDelay = false
                        if (iMVPActivity is HomeActivity) {
                            isHomePageDelay = iMVPActivity.delayInitHomeView
                        }
                        when (it) {
                            is NativeHomeTabData -> {
                                return@handle NativeHomeTabDelegate(iMVPActivity, it, isHomePageDelay)
                            }
                            is RnTabData -> {
                                return@handle RnTabComponent(iMVPActivity, it)
                            }
                            is WebTabData -> {
                                return@handle WebTabDelegate(iMVPActivity, it)
                            }
                            is NotificationTabData -> {
                                return@handle NotificationTabDelegate(iMVPActivity, it)
                            }
                            is EmptyTabData -> {
                                return@handle EmptyTabDelegate(iMVPActivity, it)
                            }
                            else -> {
                                return@handle ErrorTabDelegate(iMVPActivity, it)
                            }
                        }
                    }
                )

                if (it.tabKey == "notification") {
                    hasNotificationTab = true
                } else if (it.tabKey == "foody") {
                    hasFoodyTab = true
                }
            }
        }
    }


    /**
     * Turns each config entry into a component chosen by redirectType, records its key and the
     * first entry in companion state, then rebuilds tabItems from the same entries. A null or
     * empty list returns before anything is cleared.
     */
    private fun applyTabModels(tabModels: List<AppNaviBarEntry>?) {
        if (tabModels.isNullOrEmpty()) return
        tabComponents.clear()
        tabNames.clear()
        firstTabModel = null

        tabModels.forEach { model ->

            val iMVPActivity = pageRef.get() as? BaseActivity
            if (iMVPActivity != null) {

                var handledTabModel = model
                // Only the first entry kept is replaced, and only while the native homepage switch
                // is on; whatever that entry was, it becomes the native home tab under key "home"
                // with redirectType 3.
                if (firstTabModel == null && NativeHomeRefreshManager.nativeHomepageSwitch) {
                    LogHelper.logDebug("SppBottomTabManager", "use native home.")
                    handledTabModel = AppNaviBarEntry(entryKey = "home", redirectType = 3)
                }

                tabComponents.add(run handle@{
                    var isHomePageDelay = false

                    if (iMVPActivity is HomeActivity) {
                        isHomePageDelay = iMVPActivity.delayInitHomeView
                    }
                    when (handledTabModel.redirectType) {
                        1 -> {
                            // The title comes from the user's stored language key, while toTabData
                            // takes its title from the device locale, so the two can differ. A
                            // missing translation gives an empty title.
                            val langKey = ShopeeApplication.getInstance().userComponent.localeStore().languageKey()
                            val text = handledTabModel.titleMap[langKey] ?: ""

                            val webTabContent = WebTabContent(
                                text,
                                handledTabModel.redirectUrl
                            )
                            val webTabData = WebTabData(
                                handledTabModel.entryKey,
                                webTabContent,
                                handledTabModel.toTabData()
                            )
                            return@handle WebTabDelegate(iMVPActivity, webTabData)
                        }
                        2 -> {
                            val bundle = JsonObject()
                            bundle.addProperty("is_tab", true)
                            // drop the leading prefix, then merge the query params into the RN props
                            val url = handledTabModel.redirectUrl.substring(3)
                            // Example: redirectUrl "abc@pkg/page/MAIN?a=1&b=2" gives url
                            // "@pkg/page/MAIN?a=1&b=2", RN path "@pkg/page/MAIN" and props
                            // {"is_tab":true,"a":"1","b":"2"}.
                            val params = if (url.contains("?")) {
                                url.substringAfter("?", url).let {
                                    JsonObject().apply {
                                        val pairs = it.split("&")
                                        for (value in pairs) {
                                            val kv = value.split("=")
                                            // Pairs without exactly one "=" are dropped, so
                                            // "a=b=c" and "flag" add nothing, while "k=" adds an
                                            // empty string; every value stays a string.
                                            if (kv.size == 2) {
                                                this.addProperty(kv[0], kv[1])
                                            }
                                        }
                                    }
                                }
                            } else null
                            params?.apply {
                                entrySet().forEach {
                                    // Query keys are added after is_tab, so a query key named
                                    // is_tab replaces the boolean with its string value.
                                    bundle.add(it.key, this.get(it.key))
                                }
                            }
                            val tabContent = RnTabContent(
                                url.substringBefore("?"),
                                bundle.toString()
                            )
                            val rnTabData = RnTabData(
                                handledTabModel.entryKey,
                                tabContent,
                                handledTabModel.toTabData()
                            )
                            return@handle RnTabComponent(iMVPActivity, rnTabData)
                        }

                        3 -> {
                            // Only "notification" and "home" have native components under this
                            // type; any other key gets an ErrorTabDelegate.
                            return@handle when (handledTabModel.entryKey) {
                                "notification" -> {
                                    // The RN notification page is used only when
                                    // EnvUtils.isIndonesia and RefactorConfig.isEnableSppNoti are
                                    // both true; every other case uses the native notification
                                    // tab.
                                    if (!EnvUtils.isIndonesia()) {
                                        NotificationTabDelegate(iMVPActivity, NotificationTabData())
                                    } else if (!RefactorConfig.isEnableSppNoti()) {
                                        LogHelper.logInfo("TabComponentFactory", "IDGetNativeNotiTab, not enable spp noti")
                                        NotificationTabDelegate(iMVPActivity, NotificationTabData())
                                    } else {
                                        LogHelper.logInfo("TabComponentFactory", "IDGetNativeNotiTab, enable spp noti")
                                        val notiBundle = JsonObject()
                                        notiBundle.addProperty("is_tab", true)
                                        val notiTabData = RnTabData(
                                            "notification",
                                            RnTabContent("@shopee-rn/shopeepay/NOTIFICATION", notiBundle.toString()),
                                            BottomTab.NOTIFICATION
                                        )
                                        RnTabComponent(iMVPActivity, notiTabData)
                                    }
                                }
                                "home" -> {
                                    return@handle NativeHomeTabDelegate(iMVPActivity, NativeHomeTabData("home"), isHomePageDelay)
                                }
                                else -> ErrorTabDelegate(iMVPActivity, TabData(handledTabModel.entryKey, handledTabModel.toTabData()))
                            }
                        }
                        else -> {
                            return@handle ErrorTabDelegate(iMVPActivity, TabData(handledTabModel.entryKey, handledTabModel.toTabData()))
                        }
                    }
                })

                if (handledTabModel.entryKey == "notification") {
                    hasNotificationTab = true
                } else if (handledTabModel.entryKey == "foody") {
                    hasFoodyTab = true
                }

                // The list was cleared above, so it holds only the keys of this call.
                tabNames.add(handledTabModel.entryKey)

                // Set from the first entry that got a component, after substitution, so
                // getEntranceUrl sees the native home entry when the switch replaced it.
                if (firstTabModel == null) {
                    firstTabModel = handledTabModel
                }
            }
        }
        // Built from the received entries, not from handledTabModel, and for every entry even when
        // the activity was gone. So a first entry replaced by native home keeps its received key
        // here. The notification condition matches the one that chose the RN notification
        // component above.
        tabItems = tabModels.map { model ->
            if (EnvUtils.isIndonesia() && RefactorConfig.isEnableSppNoti() && model.entryKey == "notification" && model.redirectType == 3) {
                NotificationTabData()
            } else {
                TabData(model.entryKey, model.toTabData())
            }
        }
    }

    fun indexOfTab(tabName: String?): Int {
        // Returns -1 for null, empty or unknown names. The search is over tabItems keys, so the
        // result indexes tabItems and, when every component was built, tabComponents too.
        if (tabName.isNullOrEmpty()) return -1
        return tabItems.map { it.tabKey }
            .indexOf(tabName)
    }

    /**
     * Both getters return null for an out-of-range index instead of throwing.
     */
    fun getTabCell(index: Int) = tabComponents.getOrNull(index)?.cell

    fun getTabItem(index: Int) = tabItems.getOrNull(index)

}

/**
 * The bottom-bar tab an entry describes: icons from its URLs, the title for the device language
 * (empty when the map has none), and the unique key as the navigation bar key.
 */
fun AppNaviBarEntry.toTabData(): BottomTab {
    // Uses the device locale language, not the user language key used for web tab titles; an entry
    // with no title in that language gets an empty string.
    val title = titleMap[Locale.getDefault().language] ?: ""
    return BottomTab(entryKey, "", 0, title, 0, unselectedIcon, 0, selectedIcon, uniqueKey, false)
}
