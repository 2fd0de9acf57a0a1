/*
 * Routes screens for the login and activation flows and builds intents for notifications. Most
 * methods start HomeActivity_ on a tab with a locale reset, report RESULT_CANCELED and finish the
 * task affinity; they differ in whether and how they add a redirect extra. navigateTo and
 * launchWithParams instead push a path through the user component's navigator. createIntent and
 * createDeepLinkIntent only build intents, usually wrapping the URL as an encoded apprl redirect
 * on the home route. Chatbot URLs are the exception and go to a web page or to an existing React
 * chatbot screen. mainTabId chooses the tab prefix used in redirect links.
 */
package com.dalveren.app.serviceimpl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub
import com.dalveren.app.apprl.routes.hometab.MainPageRoute
import com.dalveren.app.react.ReactActivity3 as ReactActivity
import com.dalveren.app.react.flow.NavigateHelper
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.handler.IntentRedirectHandler
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.util.WebPageIntents
import com.dalveren.app.util.client.ClientTabConfig
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.options.PushOption
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.services.NavigationService
import com.ixbevo.merge_common.services.ScreenNavigator
import java.util.Locale

class RouterServiceImpl : ScreenNavigator, NavigationService {
    /** Home after a logged-in start: the home screen's default tab, as finishScreen opens it. */
    override fun startHome(activity: Activity) = finishScreen(activity)

    /**
     * An empty or null target falls back to the default tab name; any other target is passed
     * directly as the tabId extra, not as a redirect.
     */
    override fun openScreen(activity: Activity, targetUrl: String?) {
        var home = targetUrl
        if (home.isNullOrEmpty()) {
            home = BottomTabManager.TabNames.getDefaultTabName()
        }
        val intent = Intent(activity, HomeActivity_::class.java)
        intent.putExtra("resetLocale", true)
        intent.putExtra("tabId", home)
        startActivity(activity, intent)
        activity.setResult(Activity.RESULT_CANCELED)
        // Any exception from finishAffinity is swallowed, so the new home screen is still started
        // without the caller crashing.
        try {
            activity.finishAffinity()
        } catch (e: Exception) {
        }
    }

    override fun finishScreen(activity: Activity) {
        val intent = Intent(activity, HomeActivity_::class.java)
        intent.putExtra("resetLocale", true)
        val home = BottomTabManager.TabNames.getDefaultTabName()
        intent.putExtra("tabId", home)
        startActivity(activity, intent)
        activity.setResult(Activity.RESULT_CANCELED)
        try {
            activity.finishAffinity()
        } catch (e: Exception) {
        }
    }

    /** With no path (an activation that names no page), home, as finishScreen opens it. */
    override fun navigateTo(activity: Activity, path: String?) {
        // Returning finishScreen's Unit result both sends the user home and ends navigateTo.
        if (path.isNullOrEmpty()) {
            return finishScreen(activity)
        }
        // The non-null assertion throws if no user component exists.
        ShopeeApplication.getInstance().userComponent!!.navigator().push(
            activity,
            NavigationPath.ofPath(path)
        )
    }

    override fun replaceScreen(activity: Activity, targetUrl: String?) {
        // The foreground activity, when one exists, is the one whose affinity is finished, while
        // the intent is started from the passed activity; unlike openScreen, exceptions from
        // finishAffinity propagate here.
        val currentActivity = ActivityLifecycleHub.getForegroundActivity() ?: activity
        val intent = Intent(activity, HomeActivity_::class.java)
        intent.putExtra("resetLocale", true)
        val home = BottomTabManager.TabNames.getDefaultTabName()
        intent.putExtra("tabId", home)
        // A target clears the stored session token and the pre-login redirect before it is turned
        // into a home link for the redirect extra.
        if (!targetUrl.isNullOrEmpty()) {
            LoginSessionHolder.sessionToken = ""
            IntentRedirectHandler.beforeLoginRedirect = ""
            val redirectUrl = SppActivateFlowManager.buildHomeLink(targetUrl)
            intent.putExtra("redirect", redirectUrl)
        }
        startActivity(activity, intent)
        activity.setResult(Activity.RESULT_CANCELED)
        currentActivity.finishAffinity()
    }

    override fun launchWithParams(activity: Activity, path: String, params: JsonObject, animated: Boolean) {
        ShopeeApplication.getInstance().userComponent!!.navigator().push(
            activity,
            NavigationPath.ofPath(path),
            params,
            if (animated) {
                PushOption.ofEnterAnimation(6)
            } else {
                PushOption.defaults()
            }
        )
    }

    override fun openModal(activity: Activity, targetUrl: String?) {
        val currentActivity = ActivityLifecycleHub.getForegroundActivity() ?: activity
        val intent = Intent(activity, HomeActivity_::class.java)
        intent.putExtra("resetLocale", true)
        val home = BottomTabManager.TabNames.getDefaultTabName()
        intent.putExtra("tabId", home)
        // With no target, the tabId extra is overwritten with mainTabId's lower-cased tab instead
        // of the default tab name.
        if (targetUrl.isNullOrEmpty()) {
            val tabId = mainTabId()
            Logger2.info("RouterImpl", "navigateHomePageAfterLogin appRL empty, redirect to tabId: $tabId")
            intent.putExtra("tabId", tabId)
        } else {
            LoginSessionHolder.sessionToken = ""
            IntentRedirectHandler.beforeLoginRedirect = ""
            var redirectUrl: String = targetUrl
            // A target already containing ?apprl= or reactPath? (any case) is used unchanged. Any
            // other target is encoded and wrapped, for example target x with main tab Me becomes
            // me?apprl= followed by the encoded x.
            if (!targetUrl.contains("?apprl=", ignoreCase = true) && !targetUrl.contains("reactPath?", ignoreCase = true)) {
                val encodedParam = UrlHelper.encode(targetUrl)
                val target = mainTabId()
                redirectUrl = "$target?apprl=$encodedParam"
                Logger2.info("RouterImpl", "addMainRouterTabIfNeed result: $redirectUrl")
            }
            intent.putExtra("redirect", redirectUrl)
        }
        startActivity(activity, intent)
        activity.setResult(Activity.RESULT_CANCELED)
        currentActivity.finishAffinity()
    }

    override fun createIntent(url: String): Intent {
        var result = url
        // If parsing or building fails, the unmodified URL is used and only a warning is logged.
        try {
            val parsedUrl = Uri.parse(result)
            val builtUri = parsedUrl.buildUpon()
                .appendQueryParameter("native_android_is_live_activity", "1")
                .build()
            result = builtUri.toString()
        } catch (e: Exception) {
            Logger2.warn("RouterImpl", "getLiveActivityIntent append is_native_live_activity error: $e")
        }
        val intent = Intent(ShopeeApplication.getInstance(), HomeActivity_::class.java)
        intent.putExtra("tabId", ClientTabConfig.DEFAULT_TAB)
        // The URL, now marked as a live-activity link, reaches home only as an encoded apprl
        // redirect, and the intent asks for the home screen to finish after redirecting.
        intent.putExtra("redirect", "home?apprl=" + UrlHelper.encode(result))
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("finishHomeActivityAfterRedirect", true)
        return intent
    }

    override fun createDeepLinkIntent(url: String?): Intent {
        // A null url makes Uri.parse throw; every branch below works on the URL with the
        // push-notification source parameter added.
        val newUrl =
            Uri.parse(url).buildUpon().appendQueryParameter("__source__", "push_notification")
                .build().toString()
        if (newUrl.matches(Regex("https://chatbot.*example.*"))) {
            val builder = WebPageIntents.createWebPageIntent(ShopeeApplication.getInstance(), newUrl)
            val intent = builder.get().apply {
                putExtra("fromNoti", true)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("redirect", "home?apprl=" + UrlHelper.encode(newUrl))
            }
            return intent
        } else if (newUrl.contains("@shopee-rn/web-chatbot-rn")) {
            // The last chatbot page in the activity stack is reused; everything above it is finished
            var chatbotIndex: Int? = null
            var chatbotActivity: ReactActivity? = null
            // The loop keeps overwriting its result, so the matching entry with the highest index
            // wins; null or cleared references fail the type check and are skipped.
            for ((index, reference) in ActivityStackManager2.activityStack.withIndex()) {
                val stackActivity = reference?.get()
                if (stackActivity is ReactActivity && stackActivity.bundleName.contains("@shopee-rn/web-chatbot-rn")) {
                    chatbotIndex = index
                    chatbotActivity = stackActivity
                }
            }
            chatbotIndex?.let {
                // Passes the range from just above the match up to the stack size, for example
                // indices 3 to 5 for a match at index 2 in a stack of 5.
                ActivityStackManager2.finishActivitiesInRange(it + 1, ActivityStackManager2.activityStack.size)
            }
            val route = NavigationRoute(newUrl)
            val intent = NavigateHelper.buildIntent(
                ShopeeApplication.getInstance(),
                route,
                route.params,
                false,
                PushOption.defaults()
            )
            // When a chatbot screen exists, it gets the new URL and the intent gets SINGLE_TOP and
            // NEW_TASK flags; otherwise the NavigateHelper intent is returned without them.
            chatbotActivity?.run {
                updateUrl(newUrl)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
        // All other URLs open the default home tab with the URL as an encoded apprl redirect.
        val intent = Intent(ShopeeApplication.getInstance(), HomeActivity_::class.java).apply {
            putExtra("tabId", ClientTabConfig.DEFAULT_TAB)
            putExtra("redirect", "home?apprl=" + UrlHelper.encode(newUrl))
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        return intent
    }

    // Lower-cased main page tab of the app route, "home" when none is set
    private fun mainTabId(): String {
        // emptyPath takes precedence over defaultTabId. For example, an empty emptyPath and a
        // defaultTabId of Me give me, and both empty give home.
        val tabName = if (MainPageRoute.emptyPath.isNotEmpty()) {
            MainPageRoute.emptyPath
        } else {
            MainPageRoute.defaultTabId
        }
        return if (tabName.isNotEmpty()) tabName.lowercase(Locale.getDefault()) else "home"
    }

    private fun startActivity(activity: Activity, intent: Intent) {
        // A negative request code means no result is delivered back to the calling activity.
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, -1, null)
    }
}
