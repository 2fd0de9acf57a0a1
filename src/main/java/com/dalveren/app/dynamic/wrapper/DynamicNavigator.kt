/*
 * Turns navigation requests from dynamic content into actions: "deeplink" opens an ACTION_VIEW
 * intent, "pop" goes back through the shared Navigator, and any other type is redirected as an
 * AppRL through AppRedirector. Before a redirect, processAppRL may add an animation parameter and
 * addClickTime a timestamp; each reads its config flag on every call. A guest who is not logged in
 * and asks for a route that GuestModeLoginUtil rejects is sent to login instead, with the route
 * saved for afterwards. After a redirect, preloadRnBundleIfNeeded reads the raw URL and, when it
 * names a React Native module, starts that bundle.
 */
package com.dalveren.app.dynamic.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixtefen.reactpush.util.ReactPushException
import com.google.gson.JsonObject
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.NoOpReactPushListener
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.utils.JsonElementAsPrimitive
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.apm.utils.StringPrimitiveFilter
import com.dalveren.app.react.ReactManager
import com.dalveren.app.util.Navigator as ActivityNavigator
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.redirect.AppRedirector
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.RouteRegistry
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.network.gateway.util.GsonUtils2 as GatewayGson

object DynamicNavigator {
    /**
     * Built once, on first use. PluginManager is added as an interceptor and async navigation is
     * turned off. The same instance is registered with ServiceRouter against the core context, so
     * lookups of Navigator receive it through NavigatorProvider.
     */
    private val navigator by lazy {
        Navigator.create(RouteRegistry.getInstance()).apply {
            interceptors.add(PluginManager)
            asyncEnabled = false
        }.also {
            ShopeeApplication.getInstance().coreContext.let { context ->
                ServiceRouter.registerClassWithContext(
                    context, Navigator::class.java, NavigatorProvider(it)
                )
            }
        }
    }

    /**
     * Appends __click_time__ with the current epoch milliseconds, so "rn/foo?a=1" becomes
     * "rn/foo?a=1&__click_time__=<millis>". A flag that is off (default on), a blank URL or a
     * parse failure returns the input unchanged.
     */
    fun addClickTime(url: String): String {
        return if (ShopeeApplication.getInstance().userComponent.ccmsConfig.getBooleanConfig("spp_app_config", "add_click_time", true)) {
            try {
                if (url.isBlank()) {
                    url
                } else {
                    val uri = Uri.parse(url)
                    uri.buildUpon().appendQueryParameter("__click_time__", System.currentTimeMillis().toString()).build().toString()
                }
            } catch (e: Exception) {
                Logger2.exception("SppDynamicNavigator", "[addClickTime]", e)
                url
            }
        } else url
    }

    fun isRnPreloadEnabled(): Boolean = ShopeeApplication.getInstance().userComponent.ccmsConfig.getBooleanConfig(
        "spp_homepage_dynamic_android", "dynamic_navigator_preload_rn_bundle", false
    )

    /**
     * Runs only when the preload flag is on (default off) and the path is not blank. It sorts the
     * AppRL by platform, and only a React Native path yields a module name to start.
     */
    fun preloadRnBundleIfNeeded(appRlPath: String) {
        if (!isRnPreloadEnabled()) {
            Logger2.debug(
                "SppDynamicNavigator",
                "[preloadRnBundleIfNeeded] skip: disabled by CCMS (dynamic_navigator_preload_rn_bundle)"
            )
            return
        }
        if (appRlPath.isBlank()) {
            Logger2.debug("SppDynamicNavigator", "[preloadRnBundleIfNeeded] skip: empty appRlPath")
            return
        }

        // Platform codes: 0 native, 1 React Native, 3 web, 4 dynamic rendering engine, -1 none
        var parsedUrlPlatform = -1
        var url: String? = null

        val isValidAppRl: Boolean = try {
            val uri =  Uri.parse(appRlPath)
            val isHttp = uri.scheme == "http" || uri.scheme == "https"

            // http and https URLs are classed as web, so they never yield a bundle name below.
            if (isHttp) {
                parsedUrlPlatform = 3
                try {
                    JsonObject()
                    url = appRlPath
                    true
                } catch (e: Exception) {
                    false
                }
            } else {
                val pathSegments: List<String> = uri.pathSegments

                // The first path segment picks the platform only when there are at least two
                // segments; "rn/shop/home" gives segments [rn, shop, home] and platform 1.
                parsedUrlPlatform = if (pathSegments.size >= 2) {
                    when (pathSegments[0]) {
                        "native", "n" -> 0
                        "react-native", "rn" -> 1
                        "dynamic-rendering-engine", "dre" -> 4
                        else -> -1
                    }
                } else {
                    -1
                }

                // A recognised platform prefix is not part of the module path
                val urlSegment: List<String> = if (parsedUrlPlatform == -1)
                    pathSegments
                else
                    pathSegments.drop(1)

                // Joins the remaining segments with "/", so "rn/shop/home" gives the module
                // "shop/home"; with an unknown prefix, every segment is kept.
                url = try {
                    StringBuilder().apply {
                        urlSegment.forEachIndexed { index, p ->
                            append(p)
                            if (index < (urlSegment.size - 1)) append("/")
                        }
                    }.toString()
                } catch (e: Exception) {
                    null
                }

                // The path is valid only if a module path was built and NavigationRoute can parse
                // the URI's query; an exception there marks it invalid.
                url != null && try {
                    NavigationRoute.parseQuery(uri)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }

        val bundleName: String? = try {
            // Only platform 1 gives a bundle name. Invalid paths and native, web, dynamic
            // rendering engine or unknown platforms are logged and skipped.
            if (!isValidAppRl || parsedUrlPlatform == -1) {
                Logger2.debug("SppDynamicNavigator", "[preloadRnBundleIfNeeded] skip: invalid AppRL, input=$appRlPath")
                null
            } else if (parsedUrlPlatform == 1) {
                Logger2.debug("SppDynamicNavigator", "[preloadRnBundleIfNeeded] resolved RN module=$url")
                url
            } else {
                Logger2.debug(
                    "SppDynamicNavigator",
                    "[preloadRnBundleIfNeeded] skip: not RN, platform=$parsedUrlPlatform, input=$appRlPath"
                )
                null
            }
        } catch (e: Exception) {
            Logger2.exception("SppDynamicNavigator", "[preloadRnBundleIfNeeded] AppRL parse error, input=$appRlPath", e)
            null
        }

        if (bundleName.isNullOrEmpty()) {
            return
        }

        // Nothing is preloaded when ReactManager, its component or the startup manager is missing.
        val pushManager = ReactManager.getInstance()?.reactComponent?.reactStartupManager()
        if (pushManager == null) {
            Logger2.warn("SppDynamicNavigator", "[preloadRnBundleIfNeeded] skip: reactStartupManager is null, module=$bundleName")
            return
        }

        Logger2.debug("SppDynamicNavigator", "[preloadRnBundleIfNeeded] reactStartupManager.start, module=$bundleName")
        // Only onFailure is overridden here; every other callback behaves as NoOpReactPushListener
        // defines it.
        pushManager.start(object : NoOpReactPushListener() {
            override fun onFailure(error: ReactPushException) {
                Logger2.exception("SppDynamicNavigator", "[preloadRnBundleIfNeeded] onUIError module=$bundleName", error)
            }
        }, bundleName)
    }

    /**
     * With the flag on (default on), a URL that has __rc__ but no non-empty __anim__ gets
     * __anim__=3 appended. Any other URL, or one that fails to parse, is returned as given.
     */
    fun processAppRL(url: String): String {
        val ccmsConfig = ShopeeApplication.getInstance().userComponent.ccmsConfig
        return if (ccmsConfig.getBooleanConfig("spp_homepage_dynamic_android", "add_rc_anim_transparent", true)) {
            try {
                val uri = Uri.parse(url)
                if (uri.getQueryParameter("__rc__") != null && uri.getQueryParameter("__anim__").isNullOrEmpty()) {
                    return uri.buildUpon().apply {
                        appendQueryParameter("__anim__", "3")
                    }.build().toString()
                } else {
                    url
                }
            } catch (e: Exception) {
                Logger2.exception("SppDynamicNavigator", "[processAppRL]", e)
                url
            }
        } else url
    }

    fun processUrlWithParam(url: String, params: String): String = try {
        val builder = Uri.parse(url).buildUpon()
        GsonUtils2.GSON.fromJson(params, JsonObject::class.java).run {
            entrySet().forEach {
                builder.appendQueryParameter(it.key, it.value.asString)
            }
        }
        builder.build().toString().also { result ->
            Logger2.debug("SppDynamicHomeWrapper", "[processUrlWithParam] from url: $url, params: $params to result: $result")
        }
    } catch (e: Exception) {
        Logger2.exception("SppDynamicHomeWrapper", "[processUrlWithParam] error", e)
        url
    }

    /**
     * Every exception inside, including no activity to handle a deeplink intent, is logged and
     * swallowed, so the caller gets no sign that navigation failed.
     */
    fun navigate(context: Context, navigationType: String, redirectUrl: String, navigationParams: String) {
        try {
            // The top activity is used only to build the ActivityNavigator for AppRL redirects;
            // deeplink and pop use the context that was passed in.
            val activity = ActivityStackManager2.getTopActivity()
            when {
                navigationType == "deeplink" -> {
                    val modifiedUrl = processUrlWithParam(redirectUrl, navigationParams)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(modifiedUrl)
                    context.startActivity(intent)
                }
                navigationType == "pop" -> {
                    // Unparseable parameters leave paramMap null, and back is still called.
                    // Nothing happens when context is not an Activity.
                    var paramMap: JsonObject? = null
                    runCatching {
                        paramMap = GsonUtils2.GSON.fromJson(navigationParams, JsonObject::class.java)
                    }
                    (context as? Activity)?.also { navigator.back(it, paramMap) }
                }
                else -> {
                    val appRedirector = AppRedirector(ActivityNavigator(activity), navigator)

                    val appRlPath = processAppRL(redirectUrl)
                    // The guest branch applies only when the region supports guest mode and no
                    // user is logged in.
                    if (RegionDiffApiHolder.api.isGuestModeSupported() && !RegionDiffApiHolder.api.isLoggedIn()) {
                        if (GuestModeLoginUtil.checkGuestMode(redirectUrl, navigationParams)) {
                            appRedirector.redirect(
                                addClickTime(appRlPath),
                                navigationParams,
                                "Native",
                                true
                            )
                            // Preloading reads the raw redirectUrl, not appRlPath, so the added
                            // __anim__ and __click_time__ parameters never affect which module is
                            // chosen.
                            preloadRnBundleIfNeeded(redirectUrl)
                            return
                        }
                        // Source info kept for the redirect after login
                        val gson = JsonObject()
                        runCatching {
                            val paramJson = GatewayGson.getGson().fromJson(
                                navigationParams, JsonObject::class.java
                            )
                            if (paramJson != null) {
                                gson.add("source_page", paramJson.get("source_page"))
                                gson.add("source_module", paramJson.get("source_module"))
                                gson.addProperty(
                                    "source_type",
                                    JsonHelper.getOrNull(
                                        paramJson,
                                        "source_type",
                                        StringPrimitiveFilter,
                                        JsonElementAsPrimitive
                                    )?.toString()?.takeIf {
                                        it.isNotEmpty()
                                    } ?: "forced"
                                )
                            }
                        }
                        // Both are stored before login starts, so they are in place when login
                        // finishes. The saved path is appRlPath without a click time.
                        GuestModeLoginUtil.gson = gson
                        GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(
                            appRlPath, navigationParams, null, null
                        )
                        LoginIntents.newLoginIntent(context).startForResult(Activity.RESULT_OK)
                        return
                    }
                    // For a logged-in user, or a region without guest mode, the redirect passes
                    // false as its last argument and is followed by the same preload.
                    appRedirector.redirect(addClickTime(appRlPath), navigationParams, "Native", false)
                    preloadRnBundleIfNeeded(redirectUrl)
                }
            }
        } catch (e: Exception) {
            Logger2.exception("SppDynamicNavigator", "[Navigator] exception", e)
        }
    }
}
