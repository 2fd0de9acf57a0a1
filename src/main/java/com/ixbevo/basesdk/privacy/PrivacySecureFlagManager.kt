/*
 * Adds FLAG_SECURE to an activity's window when it pauses, loses focus, or is the current activity
 * when home or recents is pressed, and clears it again when the activity resumes or regains focus.
 * ProcessLifecycleObserver passes in lifecycle events and the home/recents broadcast, and a
 * listener added at creation passes in focus changes. Each window this object secures is recorded
 * in secureWindows. A main-scope coroutine clears the flag after a configurable delay if the app
 * is still in the foreground. In the SHOPEE environment, both setting and clearing apply only to
 * activities that isSppPageInShopee accepts.
 */
package com.ixbevo.basesdk.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import text.LogHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.pageinfo.PageNameProvider
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.api.activitystart.ActivityStartChecker
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.constant.AppEdition
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@SuppressLint("LongLogTag")
object PrivacySecureFlagManager {
    private const val TAG = "Privacy-PrivacySecureFlagManager"

    /**
     * Weak references to activities whose FLAG_SECURE this object added; resetSecureFlag clears
     * only windows listed here, so a flag set elsewhere and never recorded stays in place.
     */
    private val secureWindows = ArrayList<WeakReference<Activity>>()

    /**
     * MainScope dispatches on the main thread, so the delayed reset touches windows and
     * secureWindows there.
     */
    private val mainScope = MainScope()

    /**
     * Master switch, default true. Like the other lazy configs, it is read once at first use, so
     * later remote changes are not seen while the process lives.
     */
    private val secureFlagEnabled by lazy {
        val ret = RemoteConfig.getBooleanConfig2(
            "sppsdk_toggle_android",
            "enable_set_secure_flag",
            true
        )
        LogHelper.logDebug(TAG, "isEnableSetSecureFlag, ret:${ret}")
        return@lazy ret
    }

    /**
     * On Android 13 and up, decides whether the recents thumbnail is turned off; default true.
     */
    private val disableRecentsScreenshot by lazy {
        RemoteConfig.getBooleanConfig2(
            "sppsdk_toggle_android",
            "disable_recents_screenshot",
            true
        )
    }

    /**
     * Substring entries that stop a page id from counting as spp even when it also matches the
     * block list; empty by default.
     */
    private val shopeeBlockPageWhiteList by lazy {
        val ret = RemoteConfig.getStringList(
            "shopee_block_page_white_list",
            listOf()
        )
        LogHelper.logDebug(TAG, "shopeeBlockPageWhiteList: $ret")
        return@lazy ret
    }

    /**
     * Substring entries that mark a page id as an spp page; the listed values are the fallback
     * passed to RemoteConfig.
     */
    private val shopeeBlockPageList by lazy {
        val ret = RemoteConfig.getStringList(
            "shopee_block_page_list",
            listOf(
                "@shopee-rn/shopeepay/",
                "@shopee-rn/payment-module-plugin",
                "@shopee-rn/spp",
                "SPW_",
                "pay.shopee",
                "shopeepay",
                "/payment",
                "com.dalveren.dalnezo.auth",
                "com.dalnezo.activate"
            )
        )
        LogHelper.logDebug(TAG, "shopeeBlockPageList: $ret")
        return@lazy ret
    }

    /**
     * Class-name substrings of React and web host activities. For these, the page id is taken from
     * PageNameProvider rather than from the class name.
     */
    private val reactOrWebPageIdentifyList by lazy {
        val ret = RemoteConfig.getStringList(
            "shopee_react_or_web_page_identify_list",
            listOf(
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
        )
        LogHelper.logDebug(TAG, "shopeeReactOrWebPageIdentifyList: $ret")
        return@lazy ret
    }

    /**
     * The listener holds the activity and sends every focus change of its decor view to
     * handleWindowFocusChange; a failure to register is logged and swallowed.
     */
    fun onActivityCreated(activity: Activity) {
        LogHelper.logDebug(TAG, "onActivityCreated, activity:${activity.describe()}")
        try {
            activity.window.decorView.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
                handleWindowFocusChange(activity, hasFocus)
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithCause(TAG, "onActivityCreated, error ", e)
        }
    }

    fun onActivityPaused(activity: Activity) {
        LogHelper.logDebug(TAG, "onActivityPaused, activity:${activity.describe()}")
        setSecureFlag(activity)
    }

    fun onActivityResumed(activity: Activity) {
        LogHelper.logDebug(TAG, "onActivityResumed, activity:${activity.describe()}")
        resetSecureFlag(activity)
    }

    /**
     * Secures the current activity when the user goes home or opens recents
     */
    fun onHomeOrRecents() {
        // currentActivity is the last started activity and is never cleared, so it may already be
        // stopped; a cleared reference gives null and nothing is done.
        val activity = ProcessLifecycleObserver.currentActivity?.get()
        LogHelper.logDebug(TAG, "onHomeOrRencents, activity:${activity?.describe()}")
        if (activity != null) {
            setSecureFlag(activity)
        }
    }

    fun handleWindowFocusChange(activity: Activity, hasFocus: Boolean) {
        LogHelper.logDebug(TAG, "onWindowFocusChanged, activity:${activity.describe()}, hasFocus:$hasFocus")
        // This runs on every focus change, gaining or losing, and this code never turns the
        // recents screenshot back on; runCatching swallows failures from the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && disableRecentsScreenshot) { // Android 13
            if (DalneZo.environment == AppEdition.SHOPEE && !isSppPageInShopee(activity)) {
                LogHelper.logDebug(TAG, "disableRecentsScreenshot in ShopeeApp, but not spp page, return!")
            } else {
                runCatching {
                    activity.setRecentsScreenshotEnabled(false)
                }
            }
        }
        if (hasFocus) {
            resetSecureFlag(activity)
        } else {
            setSecureFlag(activity)
        }
    }

    /**
     * Example: an activity named com.dalnezo.activate.X matches no host entry, so its class name
     * is the page id. It contains the block entry com.dalnezo.activate, so the result is true
     * unless a white-list entry is also a substring. Matching is plain substring, so the entry
     * com.dalveren.app.react.ReactActivity also hits ReactActivityV2.
     */
    private fun isSppPageInShopee(activity: Activity): Boolean {
        try {
            val activityName = activity.javaClass.name
            LogHelper.logInfo(TAG, "isSppPageInShopee get activity name: $activityName")
            val hitShopeeIdentify = reactOrWebPageIdentifyList.any { activityName.contains(it) }
            val pageId = if (hitShopeeIdentify) {
                // If no provider service is registered or it has no page name, the null or empty
                // id makes the result false.
                val pageNameProvider = ServiceRouter.instance.getService(PageNameProvider::class.java)
                pageNameProvider?.pageName
            } else {
                activityName
            }
            LogHelper.logInfo(TAG, "isSppPageInShopee get pageId: $pageId")
            if (pageId.isNullOrEmpty()) return false
            // Pages on the white list are never treated as spp pages
            if (shopeeBlockPageWhiteList.any { pageId.contains(it) }) {
                return false
            }
            // Pages matching the block list are spp pages
            if (shopeeBlockPageList.any { pageId.contains(it) }) {
                return true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithCause(TAG, "isSppPageInShopee error", e)
        }
        // Reached when nothing matched or an exception was thrown, so errors count as not spp.
        return false
    }

    /**
     * reset the secure flag
     */
    private fun resetSecureFlag(activity: Activity) {
        if (secureFlagEnabled) {
            if (DalneZo.environment == AppEdition.SHOPEE && !isSppPageInShopee(activity)) return
            // Only entries whose referent is this activity are cleared and removed, so a later
            // setSecureFlag on the same activity records it afresh.
            val matchElements = secureWindows.filter { it.get() == activity }
            matchElements.forEach {
                it.get()?.let { refActivity ->
                    LogHelper.logInfo(TAG, "resetSecureFlag, activity:${refActivity.describe()}")
                    refActivity.window.clearFlags(FLAG_SECURE)
                }
            }
            secureWindows.removeAll(matchElements)
        }
    }

    /**
     * set the secure flag
     */
    fun setSecureFlag(activity: Activity) {
        if (!secureFlagEnabled) return
        // In case of ShopeeApp, only set secure mode if it is spp page
        if (DalneZo.environment == AppEdition.SHOPEE && isSppPageInShopee(activity) != true) return

        // Skip activities excluded by the activity start checker
        if (ServiceRouter.instance.getService(ActivityStartChecker::class.java)?.blocksStart(activity) == true) return

        // Also returns when the checker reports the activity may start; if no checker service is
        // registered, both null-safe checks fall through.
        if (ServiceRouter.instance.getService(ActivityStartChecker::class.java)?.allowsStart(activity) == true) return

        // If FLAG_SECURE is already present, nothing is recorded or scheduled, so this object will
        // not clear a flag it did not add.
        val checkHasSecureFlag = (activity.window.attributes.flags.and(WindowManager.LayoutParams.FLAG_SECURE) != 0)
        LogHelper.logInfo(TAG, "checkHasSecureFlag, activity:${activity.describe()}, hasSecureFlag:${checkHasSecureFlag}")
        if (!checkHasSecureFlag) {
            LogHelper.logInfo(TAG, "setSecureFlag, activity:${activity.describe()}")
            activity.window.addFlags(FLAG_SECURE)
            secureWindows.add(WeakReference(activity))
            val refActivity = WeakReference(activity)
            delayResetSecureFlag(refActivity)
        }
    }

    /**
     * The delay is read from remote config on each call, default 1000 ms. Example: a pause at t=0
     * sets the flag. At t=1000 ms, if the app is still in the foreground and the activity is still
     * reachable, resetSecureFlag clears it. If the app went to the background, the flag stays
     * until a resume or focus gain.
     */
    private fun delayResetSecureFlag(refActivityWeakReference: WeakReference<Activity>) {
        mainScope.launch {
            delay(
                RemoteConfig.getIntConfig2(
                    "sppsdk_toggle_android",
                    "delay_reset_secure_flag_ms",
                    1000
                ).toLong()
            )
            if (!isActive) return@launch
            val refActivity = refActivityWeakReference.get() ?: return@launch
            // After the delay, reset the flag only if the app is in the foreground
            if (!ProcessLifecycleObserver.isInBackground) {
                LogHelper.logDebug(TAG, "delayResetSecureFlag, refActivity:${refActivity.describe()}")
                resetSecureFlag(refActivity)
            }
        }
    }
}
