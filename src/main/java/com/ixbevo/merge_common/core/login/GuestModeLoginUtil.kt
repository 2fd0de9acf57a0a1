/*
 * Decides whether guest mode is available and where to send the user once login finishes.
 * supportGuestMode is worked out once from a config switch plus three version floors, while
 * checkGuestMode reads a guest flag from a URL query or JSON params. A caller first stores a
 * pending destination with setAfterLoginRedirectPathAndParams; after login,
 * navigateAfterLoginAndActivate either replaces the screen with an explicit path or calls
 * navigateAppRLAfterLogin. That method closes the activity in activityRef, opens the stored tab or
 * modal, clears the pending fields, runs the stored callback and reports success through
 * ResultCallback. All of this state lives in mutable fields of this singleton.
 */
package com.ixbevo.merge_common.core.login

import android.app.Activity
import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.luban.common.utils.gson.optBoolean
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamo.template.DynamoTemplateHelper
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.regiondiff.RegionDiffProvider
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.merge_common.services.ResultCallback
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.UserInfoProvider
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.network.gateway.util.GsonUtils2
import java.lang.ref.WeakReference

object GuestModeLoginUtil {

    private const val TAG = "GuestModeLoginUtil"
    private const val SPP_APP_CONFIG = "spp_app_config"

    /** The utility as a lazy value, the form its Java callers fetch it in. */
    @JvmField
    val lazyInstance: Lazy<GuestModeLoginUtil> = lazy { GuestModeLoginUtil }

    var gson: JsonObject? = null
    /**
     * While this holds a live activity, checkGuestMode treats a login flow as in progress, and
     * navigateAppRLAfterLogin finishes that activity; the weak reference lets it be collected once
     * destroyed.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * These four pending-redirect fields are written together by
     * setAfterLoginRedirectPathAndParams and emptied by either navigation method.
     */
    private var redirectPath: String? = null
    private var redirectParams: String? = null
    private var homeTabId: String? = null
    private var callbackFromHomeRedirect: (() -> Unit)? = null

    /**
     * Returns the lazy supportGuestMode value, so it is computed on the first call and config
     * changes after that are not seen for the life of the process.
     */
    @JvmStatic
    fun isGuestModeSupported(): Boolean {
        return supportGuestMode
    }

    /**
     * An empty url returns false even while a login flow is running; the in-flight check only
     * applies to a non-empty url.
     */
    @JvmStatic
    fun checkGuestMode(url: String?, params: String?): Boolean {
        try {
            if (url.isNullOrEmpty()) return false
            val currentRef = activityRef?.get()
            if (currentRef != null) {
                // 已经在登录流程中，直接返回 true
                Logger2.info(TAG, "checkAppRLGuestMode already in login flow, not block other redirect need login, current url: $url")
                return true
            }

            val uri = Uri.parse(url)
            // String.toBoolean is true only for "true" in any letter case, so "guest_mode=1"
            // counts as false and the camel-case key is then tried.
            var result = uri.getQueryParameter("guest_mode")?.toBoolean() ?: false
            if (!result) {
                result = uri.getQueryParameter("guestMode")?.toBoolean() ?: false
            }
            Logger2.info(TAG, "checkGuestMode from url: $url, result: $result")
            if (result) return result
            // Params are only consulted when neither URL key was true; either JSON key being true
            // is enough, e.g. {"guest_mode":true} gives true.
            if (!params.isNullOrEmpty()) {
                val jsonParams = GsonHolder.gson.fromJson(params, JsonObject::class.java)
                var flag1 = jsonParams.optBoolean("guestMode")
                val flag2 = jsonParams.optBoolean("guest_mode")
                result = flag1 || flag2
                Logger2.info(TAG, "checkGuestMode from params: $params, result: $result")
            }
            return result
        } catch (e: Exception) {
            Logger2.error(TAG, "[checkGuestMode]", e)
            return false
        }
    }

    /** isGuestModeSupported under the name older callers use. */
    @JvmStatic
    fun isGuestMode(): Boolean = isGuestModeSupported()

    /** navigateAfterLoginAndActivate under the name older callers use. */
    @JvmStatic
    fun navigateAfterLogin(activity: Activity, path: String?) = navigateAfterLoginAndActivate(activity, path)

    /**
     * The local supportGuestMode here comes from RegionDiffProvider.isDifferentRegion(), not from
     * the lazy property, and is null when no provider is registered. Null or true with an empty
     * path goes to navigateAppRLAfterLogin; any other case replaces the screen with path, so a
     * false answer calls replaceScreen even when path is empty.
     */
    @JvmStatic
    fun navigateAfterLoginAndActivate(activity: Activity, path: String?) {
        val regionDiffKit = ServiceRouter.instance.getService(RegionDiffProvider::class.java)
        val supportGuestMode = regionDiffKit?.isDifferentRegion()
        Logger2.info(TAG, "navigateAfterLoginAndActivate supportGuestMode: $supportGuestMode")
        if (supportGuestMode != false && path.isNullOrEmpty()) {
            navigateAppRLAfterLogin(activity)
        } else {
            // The !! throws if no ScreenNavigator service is registered.
            val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)!!
            navigator.replaceScreen(activity, path)
            // Clearing here stops a later navigateAppRLAfterLogin from reusing this redirect; the
            // stored callback is dropped without being invoked.
            redirectPath = null
            redirectParams = null
            homeTabId = null
            callbackFromHomeRedirect = null
            // Only an explicit true reports success; a missing provider (null) skips the
            // ResultCallback.
            if (supportGuestMode == true) {
                Logger2.info(TAG, "onLoginSuccessForGuestMode")
                ServiceRouter.instance.getService(ResultCallback::class.java)?.onSuccess()
            }
        }
    }

    /**
     * Overwrites all four pending fields, including with nulls, so the last call wins; nothing
     * runs until a navigation method consumes them.
     */
    @JvmStatic
    fun setAfterLoginRedirectPathAndParams(
        path: String?,
        params: String?,
        homeTabId: String?,
        callbackFromHomeRedirect: (() -> Unit)?
    ) {
        Logger2.info(
            TAG,
            "setAfterLoginRedirectPathAndParams path: $path, params: $params, " +
                    "callbackFromHomeRedirect: $callbackFromHomeRedirect"
        )
        redirectPath = path
        redirectParams = params
        this.homeTabId = homeTabId
        this.callbackFromHomeRedirect = callbackFromHomeRedirect
    }

    /**
     * Works in two steps: first it closes the activity held in activityRef, then it navigates by
     * priority. A stored homeTabId opens that screen; otherwise a path without params opens as a
     * modal; otherwise a path with params opens with the params merged into its query. With none
     * of them stored, it still clears state, runs the callback and reports success.
     */
    fun navigateAppRLAfterLogin(context: Activity) {
        val lastActivity = activityRef?.get()
        val activityLifecycleHook = ServiceRouter.instance.getService(ActivityLifecycleHook::class.java)!!
        val currentActivity = activityLifecycleHook.getCurrentActivity()
        Logger2.info(
            TAG,
            "navigateAppRLAfterLogin finishLoginMiddleActivity from: $lastActivity, to: $currentActivity"
        )
        // If either activity is unknown, nothing is closed; when the stored one is in front it is
        // finished at once, otherwise both are handed to registerCallbacks as predicates.
        if (lastActivity != null && currentActivity != null) {
            if (lastActivity == currentActivity) {
                lastActivity.finish()
            } else {
                ServiceRouter.instance.getService(ActivityLifecycleHook::class.java)!!
                    .registerCallbacks({ it == lastActivity }) { it == currentActivity }
            }
        }
        // Each getter reads and nulls its field, so a second call finds nothing to redirect to.
        val path = getAndClearAfterLoginRedirectPath()
        val params = getAndClearAfterLoginRedirectParams()
        val homeTabId = getAndClearAfterLoginRedirectHomeTabId()
        Logger2.info(
            TAG,
            "navigateAppRLAfterLogin path: $path, params: $params, homeTabId: $homeTabId, " +
                    "callbackFromHomeRedirect: $callbackFromHomeRedirect"
        )
        // A tab id takes priority, and any stored path and params are discarded without being
        // used.
        if (!homeTabId.isNullOrEmpty()) {
            val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)!!
            navigator.openScreen(context, homeTabId)
        } else if (!path.isNullOrEmpty() && params.isNullOrEmpty()) {
            val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)!!
            navigator.openModal(context, path)
        } else if (!path.isNullOrEmpty()) {
            // Blank or malformed params fall back to an empty object, and the path then opens
            // unchanged.
            val paramsObj = try {
                GsonUtils2.getGson().fromJson(params, JsonObject::class.java) ?: JsonObject()
            } catch (t: Throwable) {
                JsonObject()
            }
            // Each top-level key is appended to the query, e.g. path "/n/PAGE?a=1" with {"b":"2"}
            // becomes "/n/PAGE?a=1&b=2"; a repeated key such as {"a":"3"} adds a second a. A
            // nested object or array value throws in asString, which falls back to the bare path.
            val pathWithParams = try {
                Uri.parse(path).buildUpon().apply {
                    paramsObj.keySet().forEach { key ->
                        appendQueryParameter(key, paramsObj.get(key).asString)
                    }
                }.build().toString().also {
                    Logger2.info(
                        TAG,
                        "processUrlWithParam from url: $path, params: $paramsObj to result: $it"
                    )
                }
            } catch (e: Exception) {
                Logger2.error(TAG, "processUrlWithParam error", e)
                path
            }
            val navigator = ServiceRouter.instance.getService(ScreenNavigator::class.java)!!
            navigator.openModal(context, pathWithParams)
        }
        // Runs on every branch, and also invokes then drops callbackFromHomeRedirect.
        redirectPath = null
        redirectParams = null
        this.homeTabId = null
        // The callback runs only after navigation has been requested and the fields are cleared.
        callbackFromHomeRedirect?.invoke()
        callbackFromHomeRedirect = null
        Logger2.info(TAG, "onLoginSuccessForGuestMode")
        // If no ResultCallback is registered, success is simply not reported.
        ServiceRouter.instance.getService(ResultCallback::class.java)?.onSuccess()
    }

    /**
     * Each of these getters is a one-shot read: it returns the stored value and leaves the field
     * null.
     */
    private fun getAndClearAfterLoginRedirectPath(): String? {
        val path = redirectPath
        redirectPath = null
        Logger2.info(TAG, "getAndClearAfterLoginRedirectPath: $path")
        return path
    }

    private fun getAndClearAfterLoginRedirectParams(): String? {
        val params = redirectParams
        redirectParams = null
        Logger2.info(TAG, "getAndClearAfterLoginRedirectParams: $params")
        return params
    }

    private fun getAndClearAfterLoginRedirectHomeTabId(): String? {
        val homeTabId = homeTabId
        this.homeTabId = null
        Logger2.info(TAG, "getAndClearAfterLoginRedirectHomeTabId: $homeTabId")
        return homeTabId
    }

    /**
     * Fallback list for guestAccessibleApprlWhitelist when the configured value is missing, empty
     * or unparsable.
     */
    private val DEFAULT_WHITELIST = listOf(
        "rn/@shopee-rn/spp-user/SHOPEEPAY_PIN_VERIFY",
        "rn/@shopee-rn/credit-risk-verification/RISK_VERIFICATION",
        "rn/@shopee-rn/credit-risk-verification/LC_CAMERA",
        "/n/SPP_LOGIN_LOADING_PAGE"
    )

    /**
     * The three minimum versions are read once from spp_app_config, with the given number as the
     * default, and cached.
     */
    private val minHomepageTemplateVersion by lazy {
        CcmsConfigReader.getInt(
            SPP_APP_CONFIG,
            "guest_mode_min_template_version_homepage",
            2018001
        )
    }

    private val minSearchPageTemplateVersion by lazy {
        CcmsConfigReader.getInt(
            SPP_APP_CONFIG,
            "guest_mode_min_template_version_search_page",
            2018001
        )
    }

    private val minRnVersion by lazy {
        CcmsConfigReader.getInt(
            SPP_APP_CONFIG,
            "guest_mode_min_rn_version",
            2058001
        )
    }

    /**
     * Expects a JSON array of strings; an empty string or "[]" yields the defaults, and text that
     * does not parse throws and also yields the defaults.
     */
    private val guestAccessibleApprlWhitelist by lazy {
        val argument = CcmsConfigReader.getString("guest_accessible_apprl_whitelist", "")
        try {
            val result: ArrayList<String>? =
                GsonHolder.gson.fromJson(argument, object : TypeToken<ArrayList<String>>() {}.type)
            if (result.isNullOrEmpty()) {
                DEFAULT_WHITELIST
            } else {
                result
            }
        } catch (e: Throwable) {
            DEFAULT_WHITELIST
        }
    }

    /**
     * True only when the config switch (defaulting to !EnvUtils.isBrazil()) is on and all three
     * current versions reach their minimums. For example, with the switch on, homepage at 2018001
     * and search page at 2018000 against minimums of 2018001, the result is false. A missing
     * manifest counts as version 0. Any exception gives false, and because the catch returns a
     * value, that false is cached for the process.
     */
    private val supportGuestMode by lazy {
        try {
            val enableGuestModeFlow = CcmsConfigReader.getBoolean(
                SPP_APP_CONFIG,
                "enable_guest_mode_flow",
                !EnvUtils.isBrazil(),
            )
            Logger2.info(TAG, "supportGuestMode from ccms result: $enableGuestModeFlow")
            Logger2.info(TAG, "get enableGuestMode start get homepageTemplateVersion")
            val currentHomepageTemplateVersion = DynamoTemplateHelper.getManifest("SPP_HOMEPAGE")?.templateVersionCode ?: 0
            val currentSearchPageTemplateVersion = DynamoTemplateHelper.getManifest("SPP_SEARCH_PAGE")?.templateVersionCode ?: 0
            // The value compared with minRnVersion is getUserType(), or 0 when UserInfoProvider is
            // not registered.
            val currentRnVersion = ServiceRouter.instance.getService(UserInfoProvider::class.java)?.getUserType() ?: 0
            Logger2.info(
                TAG,
                "get enableGuestMode current version homepage: $currentHomepageTemplateVersion, " +
                        "searchPage: $currentSearchPageTemplateVersion, rn: $currentRnVersion"
            )
            Logger2.info(
                TAG,
                "get enableGuestMode compare version homepage: $minHomepageTemplateVersion, " +
                        "searchPage: $minSearchPageTemplateVersion, rn: $minRnVersion"
            )
            // ccms 开关打开且三个版本均不低于 ccms 配置的最低版本时才支持访客模式
            val result = enableGuestModeFlow && currentHomepageTemplateVersion >= minHomepageTemplateVersion &&
                    currentSearchPageTemplateVersion >= minSearchPageTemplateVersion && currentRnVersion >= minRnVersion
            Logger2.info(TAG, "supportGuestMode final result: $result")
            result
        } catch (e: Exception) {
            Logger2.info(TAG, "get enableGuestMode error: $e")
            false
        }
    }
}
