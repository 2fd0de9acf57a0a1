package com.dalveren.dalnezo.auth.shpssdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.pageinfo.PageNameProvider
import com.dalveren.shpssdk.SHPSSDK
import com.dalveren.shpssdk.SPSExtType
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition
import com.ixbevo.basesdk.model.PageEvent
import com.ixbevo.basesdk.util.JsonUtil2
import com.ixbevo.basesdk.util.SchedulerUtil
import com.ixbevo.network.gateway.token.AuthCenter
import text.LogHelper
import java.util.concurrent.TimeUnit

object SHPSUtil {

    // CCMS module that holds all anti-scam settings
    private const val CCMS_MODULE_NETWORK_CONFIG = "network_config"

    // Whether to start the period check in a sub thread, defaults to true only in the ShopeePay app
    private const val CCMS_KEY_START_PERIOD_CHECK_IN_SUB_THREAD = "ccms_key_start_period_check_sub_thread"

    // Delay before retrying the start when the SDK is not initialised yet, unit:second
    private const val CCMS_KEY_PERIOD_CHECK_SDK_INITIALIZE_INTERVAL = "key_anti_scam_check_sdk_initialize_interval"

    // The time interval for detecting app, unit:second
    private const val CCMS_KEY_PERIOD_CHECK_INTERVAL = "key_anti_scam_check_interval"

    // The time interval when recording onScreenSharing state, unit:minute
    private const val CCMS_KEY_ON_SCREEN_SHARING_INTERVAL = "key_anti_scam_on_screen_sharing_interval"

    // Whether to block payment actions if malicious application installed
    private const val CCMS_KEY_BLOCK_USER_WHEN_INSTALL_APP_RISK = "key_anti_scam_block_user_when_install_app_risk"

    // Whether to block payment actions when found malicious application installed which are from non-official source
    private const val CCMS_KEY_BLOCK_USER_WHEN_INSTALL_APP_RISK_ONLY_FROM_NON_OFFICIAL_SOURCE = "key_anti_scam_block_user_when_install_app_risk_only_from_non_official_source"

    // A list of official source package names, used with CCMS_KEY_BLOCK_USER_WHEN_INSTALL_APP_RISK_ONLY_FROM_NON_OFFICIAL_SOURCE
    private const val CCMS_KEY_OFFICIAL_SOURCE_PKG_NAME_LIST = "key_anti_scam_block_user_when_install_app_risk_official_source_list"

    // Whether to remind the user when screen sharing is detected
    private const val CCMS_KEY_SHOW_TOAST_WHEN_SCREEN_SHARING_ON = "key_anti_scam_if_check_when_on_screen_sharing"

    // Installation pkg white list, if contains pkg in the list, payment is not blocked
    private const val CCMS_KEY_USER_INSTALL_APP_PACKAGE_WHITE_LIST = "key_anti_scam_block_user_install_app_risk_white_list"

    // Page id white list, if single page in the list, payment is not blocked
    private const val CCMS_KEY_USER_BLOCK_PAGE_WHITE_LIST = "key_anti_scam_block_user_page_white_list"

    // Page id black list, if single page in the list, and also in reactActivityList, then block payment
    private const val CCMS_KEY_USER_BLOCK_PAGE_LIST = "key_anti_scam_block_user_page_list"

    // React(Web) Activity class list for triggering block payment for single page
    private const val CCMS_KEY_USER_BLOCK_PAGE_REACT_OR_WEB_ACTIVITY_LIST = "key_anti_scam_block_user_page_react_or_web_activity_list"

    private val sharedPrefs: SharedPreferences by lazy {
        DalneZo.instance.context.getSharedPreferences(
            "spp_shpssdk_store",
            Context.MODE_PRIVATE
        )
    }

    // The delay before retrying the start when the SDK is not initialised, default is 5s, unit:millisecond
    private var initCheckInterval = 5 * 1000L

    // The time interval for detecting app, default is 3s, unit:millisecond
    private var checkInterval = 3 * 1000L

    // The time interval when recording onScreenSharing state, default is 30mins, unit:millisecond
    private var onScreenToastInterval = 30 * 60 * 1000L

    // Whether to block payment actions when found malicious application installed which are from non-official source
    private var blockOnlyFromNonOfficialSource = true


    var riskAppList: ArrayList<AntiAppInfo>? = null

    var isInitialised = false

    /**
     * True while the anti-scam check keeps ShopeePay closed: the PIN dialog then refuses to show.
     * Off until the check sets it.
     */
    @JvmField
    var isShopeePayClose = false

    /**
     * These are the defaults until a list from config replaces them whole. Matching is by exact
     * package name.
     */
    var officialSourceList: List<String> = listOf(
        "com.android.vending",
        "com.huawei.appmarket",
        "com.vivo.appstore",
        "com.heytap.market",
        "com.oppo.market",
        "com.sec.android.app.samsungapps",
        "com.xiaomi.mipicks",
        "com.transsnet.store"
    )

    // Mark whether checkPeriod thread is started or not
    @Volatile
    private var periodCheckStarted = false

    // if detect install app risk, block user payment
    var blockUserWhenInstallAppRisk: Boolean = false

    // Whether to remind the user when screen sharing is detected
    var toastWhenOnScreenSharing: Boolean = false

    // Installation pkg white list, if contains pkg in the list, payment is permitted
    var pkgWhiteList : List<String> = emptyList()

    // Page id white list, if single page in the list, payment is permitted
    var pageWhiteList : List<String> = emptyList()

    // Page id black list, if single page in the list, and also in reactActivityList, then block payment
    var pageBlockList: List<String> = listOf(
        "@shopee-rn/shopeepay/",
        "@shopee-rn/payment-module-plugin",
        "@shopee-rn/spp",
        "checkout.example",
        "wallet.example",
        "app.u.wallet.example",
        "market.example/checkout",
        "com.dalveren.dalnezo.auth",
        "com.dalnezo.activate"
    )

    // React(Web) Activity class list, if single page in pageBlockList, and also react(Web) Activity, then block payment
    var reactActivityList : List<String> = listOf(
        "com.dalveren.app.react.ReactActivity",
        "com.dalveren.app.react.ReactActivityV2",
        "com.dalveren.react.sdkv2.activity.ReactActivity",
        "com.dalveren.react.sdk.activity.ReactActivity",
        "com.dalveren.app.react.ReactTransparentActivity",
        "com.dalveren.app.react.ReactTransparentActivityV2",
        "com.dalveren.app.react.NonConfigChangeReactTransparentActivity",
        "com.dalveren.react.sdkv2.activity.ReactTransparentActivity",
        "com.dalveren.react.sdk.activity.ReactTransparentActivity",
        "com.dalveren.bke.base.sdk.webview.SeabankWebActivity",
        "com.dalveren.app.ui.webview.WebPageActivity",
        "com.dalveren.app.web2.WebPageActivity2",
        "com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity"
    )

    fun isSppPageInShopee(): Boolean {
        // In the ShopeePay app every page counts, with no login or page check.
        if (listOf(AppEdition.SHOPEE_PAY).contains(DalneZo.environment)) {
            return true
        }
        // Editions other than SHOPEE and SHOPEE_PAY never count.
        if (AppEdition.SHOPEE != DalneZo.environment) {
            return false
        }
        val isSppPage = try {
            val topActivityClassName = ActivityHolder.activityRef?.get()?.javaClass?.name
            LogHelper.logInfo("SHPSUtil", "isSppPageInShopee get top activity name: $topActivityClassName")
            // topActivity class is react(Web) Activity, so should get page id to check
            val containsSubstring = reactActivityList.any { substring ->
                topActivityClassName?.contains(substring) == true
            }
            val topActivityName = if (containsSubstring) {
                ServiceRouter.instance.getService(PageNameProvider::class.java)?.getPageName()
            } else {
                // For any other activity, the full class name serves as the page id.
                topActivityClassName
            }
            LogHelper.logInfo("SHPSUtil", "isSppPageInShopee get pageId: $topActivityName")
            // The white list wins over the block list. Both checks are substring matches against
            // the page id, not exact matches.
            if (topActivityName.isNullOrEmpty()) {
                //pageId empty, so not spp page
                false
            } else if (pageWhiteList.any { topActivityName.contains(it) }) {
                //pageId in white list, so not spp page
                false
            } else {
                //pageId in block list, so spp page
                pageBlockList.any { topActivityName.contains(it) }
            }
        } catch (e : Exception) {
            // Any exception while finding the page counts as "not an spp page".
            false
        }
        // In the SHOPEE edition, a matched page counts only when the cached token carries a
        // non-empty ShopeePay uid.
        if (isSppPage) {
            //need to check if user login or not
            val uid = with(AuthCenter) { instance.getCachedToken()?.getShopeepayUid() } ?: ""
            return uid.isNotEmpty()
        }
        return false
    }

    fun filterRiskAppFromOfficialSource(appInfo: List<AntiAppInfo>?) : List<AntiAppInfo>? {
        LogHelper.logInfo("SHPSUtil", "filterRiskAppFromOfficialSource ccms toggle status blockUserWhenInstallAppRiskOnlyFromNonOfficial: $blockOnlyFromNonOfficialSource")
        // A null source is never in officialSourceList, so such an app is kept as non-official. A
        // null appInfo gives a null result.
        val originalResult = if (blockOnlyFromNonOfficialSource) {
            appInfo?.filter { info ->
                !officialSourceList.contains(info.source)
            }
        } else {
            appInfo
        }
        // The package white list applies whether or not source filtering is on.
        val result = originalResult?.filter { !pkgWhiteList.contains(it.pkgname) }
        LogHelper.logDebug("SHPSUtil", "filterRiskAppFromOfficialSource result: $result, size: " + result?.size)
        return result
    }

    fun parseExtInfo(extType: SPSExtType): List<AntiAppInfo>? {
        // Type 1 carries a bare name and type 3 carries a JSON array of AntiAppInfo. Any other
        // type gives an empty list rather than null.
        return when (extType.extInfoType) {
            1 -> {
                listOf(AntiAppInfo(name = extType.extInfo))
            }
            3 -> {
                val listType = object : TypeToken<List<AntiAppInfo>>() {}.type
                // The result can be null when the parse yields nothing, which callers must handle.
                JsonUtil2.fromJson<List<AntiAppInfo>>(extType.extInfo, listType)
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * Asks the security SDK for its extended risk results and hands the apps they name (read by
     * parseExtInfo, then filtered as filterRiskAppFromOfficialSource does) to the callback, on the
     * SDK's thread. The list is null or empty when no risky app is left.
     */
    fun getExtRiskInfo(callback: (List<AntiAppInfo>?) -> Unit) {
        SHPSSDK.getInstance().getExtRiskAsync(DalneZo.instance.context) { types ->
            val apps = types?.flatMap { parseExtInfo(it) ?: emptyList() }
            callback(filterRiskAppFromOfficialSource(apps))
        }
    }

    fun reportScamDetection(detectionType: Int, info: AntiAppInfo) {
        // Only 100 and 101 get labels. Any other type is reported as its number, such as "7".
        val morphoEP = when (detectionType) {
            100 -> "Accessibility"
            101 -> "screen sharing"
            else -> detectionType.toString()
        }
        val pageEventBuilder = PageEvent.PageEventBuilder()
        pageEventBuilder.setPageType("shopee_pay_pages")
        pageEventBuilder.setOperation("action_scam_detection")
        val reportMap = JsonObject().apply {
            addProperty("detected_event_type", morphoEP)
            // This is the simple class name, or "" when no top activity is tracked.
            addProperty("page_name", ActivityHolder.activityRef?.get()?.javaClass?.simpleName ?: "")
            addProperty("dfp", DalneZo.appInfoProvider.applicationInfo.deviceFingerprint)
            val data = JsonObject().apply {
                addProperty("app_name", info.name)
                addProperty("package_name", info.pkgname)
                addProperty("state", info.state)
                addProperty("type", info.type)
                addProperty("source", info.source)
            }
            add("extra_info", data)
        }
        pageEventBuilder.setData(reportMap)
        DalneZo.eventListener.onPageEvent(PageEvent(pageEventBuilder))
    }

    fun startPeriodCheck() {
        // The default is true only in the SHOPEE_PAY edition. On the sub-thread path the caller
        // returns before the check has started.
        val enableSubThread = RemoteConfig.getBooleanConfig(CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_START_PERIOD_CHECK_IN_SUB_THREAD,
            DalneZo.environment == AppEdition.SHOPEE_PAY)
        LogHelper.logInfo("SHPSUtil", "startPeriodCheck, enableSubThread:$enableSubThread")
        if (enableSubThread) {
            SchedulerUtil.submit {
                startPeriodCheckInternal()
            }
        } else {
            startPeriodCheckInternal()
        }
    }

    /**
     * Start period check
     *
     * Loads the CCMS settings and schedules the periodic check once the SDK is initialised.
     */
    @Synchronized
    fun startPeriodCheckInternal() {
        // Only the SHOPEE_PAY and SHOPEE editions ever start the check.
        if(!listOf(AppEdition.SHOPEE_PAY, AppEdition.SHOPEE).contains(DalneZo.environment)) {
            return
        }
        try {
            // An exception here ends the start with no retry.
            if (!SHPSSDK.getInstance().isInitialised()) {
                // delay start if sdk is not initialized
                initCheckInterval = RemoteConfig.getIntConfig(
                    CCMS_MODULE_NETWORK_CONFIG,
                    CCMS_KEY_PERIOD_CHECK_SDK_INITIALIZE_INTERVAL, 5) * 1000L
                // A setting of zero or less stops retrying. periodCheckStarted stays false, so a
                // later startPeriodCheck call can still start the check.
                if (initCheckInterval <= 0) {
                    LogHelper.logInfo(
                        "SHPSUtil",
                        "startPeriodCheckInternal sdk not initialized but invalid check interval time: $initCheckInterval, exit.")
                    return
                }
                // A positive setting is a whole number of seconds, so the retry waits at least
                // 1000 ms.
                val retryDelay = if (initCheckInterval < 1000L) {
                    1000L
                } else {
                    initCheckInterval
                }
                LogHelper.logDebug(
                    "SHPSUtil",
                    "startPeriodCheckInternal sdk not initialized. try $retryDelay ms later"
                )
                val reTryTask = Runnable {
                    startPeriodCheckInternal()
                }
                // The retry runs this same method again. @Synchronized keeps a retry from
                // overlapping a direct call. With the default of 5 seconds, it retries every 5000
                // ms until the SDK reports that it is initialised.
                SchedulerUtil.executor.schedule(reTryTask, retryDelay, TimeUnit.MILLISECONDS)
                return
            }
        } catch (e: Exception) {
            LogHelper.logInfoTagged("SHPSUtil", "startPeriodCheckInternal error: SHPSDK not initialized")
            return
        }
        // This guard sits after the init check, so the retry path never sets the flag. Once the
        // flag is set, later calls return before the settings below are read. Remote changes
        // therefore apply only on the first start that succeeds.
        if (periodCheckStarted) {
            return
        }
        // The setting is in seconds. For example, 3 gives 3000 ms.
        checkInterval = RemoteConfig.getIntConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_PERIOD_CHECK_INTERVAL, 3) * 1000L

        // The setting is in minutes. For example, 30 gives 30 * 60 * 1000 = 1,800,000 ms.
        onScreenToastInterval = RemoteConfig.getIntConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_ON_SCREEN_SHARING_INTERVAL, 30) * 60 * 1000L
        blockUserWhenInstallAppRisk = RemoteConfig.getBooleanConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_BLOCK_USER_WHEN_INSTALL_APP_RISK, false)
        blockOnlyFromNonOfficialSource = RemoteConfig.getBooleanConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_BLOCK_USER_WHEN_INSTALL_APP_RISK_ONLY_FROM_NON_OFFICIAL_SOURCE, true)
        val rawOfficialList = RemoteConfig.getStringConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_OFFICIAL_SOURCE_PKG_NAME_LIST, null)
        // Each list setting is a JSON array of strings. If the key is absent or the parse gives
        // null, the current list stays, which starts as the defaults declared above. A list that
        // is read replaces the old one whole.
        rawOfficialList?.also {
            val listType = object : TypeToken<List<String>>() {}.type
            val result = JsonUtil2.fromJson<List<String>>(it, listType)
            result?.also { list ->
                officialSourceList = list
            }
        }
        toastWhenOnScreenSharing = RemoteConfig.getBooleanConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_SHOW_TOAST_WHEN_SCREEN_SHARING_ON, false)
        val rawUserInstallApp = RemoteConfig.getStringConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_USER_INSTALL_APP_PACKAGE_WHITE_LIST,
            null
        )
        rawUserInstallApp?.also {
            val listType = object : TypeToken<List<String>>() {}.type
            val result = JsonUtil2.fromJson<List<String>>(it, listType)
            result?.also { list ->
                pkgWhiteList = list
            }
        }
        val rawBlockPageWL = RemoteConfig.getStringConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_USER_BLOCK_PAGE_WHITE_LIST,
            null
        )
        rawBlockPageWL?.also {
            val listType = object : TypeToken<List<String>>() {}.type
            val result = JsonUtil2.fromJson<List<String>>(it, listType)
            result?.also { list ->
                pageWhiteList = list
            }
        }
        val rawBlockPageL = RemoteConfig.getStringConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_USER_BLOCK_PAGE_LIST,
            null
        )
        rawBlockPageL?.also {
            val listType = object : TypeToken<List<String>>() {}.type
            val result = JsonUtil2.fromJson<List<String>>(it, listType)
            result?.also { list ->
                pageBlockList = list
            }
        }
        val rawReactActitityL = RemoteConfig.getStringConfig(
            CCMS_MODULE_NETWORK_CONFIG,
            CCMS_KEY_USER_BLOCK_PAGE_REACT_OR_WEB_ACTIVITY_LIST,
            null
        )
        rawReactActitityL?.also {
            val listType = object : TypeToken<List<String>>() {}.type
            val result = JsonUtil2.fromJson<List<String>>(it, listType)
            result?.also { list ->
                reactActivityList = list
            }
        }

        LogHelper.logInfo("SHPSUtil", "startPeriodCheckInternal load ccms toggle status checkPeriodInterval: $checkInterval" +
            ", onScreenToastInterval: $onScreenToastInterval" +
            ", blockUserWhenInstallAppRisk: $blockUserWhenInstallAppRisk" +
            ", blockUserWhenInstallAppRiskOnlyFromNonOfficial: $blockOnlyFromNonOfficialSource" +
            ", toastWhenOnScreenSharing: $toastWhenOnScreenSharing")

        //Record top activity
        val application = DalneZo.instance.context.applicationContext as? Application
        // Only one tracker is registered. The guard above and @Synchronized stop a second call
        // from adding another.
        application?.registerActivityLifecycleCallbacks(TopActivityTracker())
        val task = Runnable {
            LogHelper.logDebug(
                "SHPSUtil",
                "startPeriodCheckInternal count down $checkInterval ms work."
            )
        }
        // The first run is immediate. After that the delay is never below 3000 ms, so a setting of
        // 0, 1 or 2 seconds runs every 3000 ms.
        SchedulerUtil.executor.scheduleWithFixedDelay(
            task,
            0L,
            if (checkInterval >= 3 * 1000L) {
                checkInterval
            } else {
                3 * 1000L
            },
            TimeUnit.MILLISECONDS
        )
        periodCheckStarted = true
    }
}
