/*
 * Turns a deep-link URL into a single Intent for HomeActivity_, starts it and closes the calling
 * Activity. startHomeWithUrl and startHomeWithRedirect fold the jumpModeFlag bits into their
 * arguments and then call startHome, which does all the work. startHome reads keep_stack and
 * __jf__ from the original uri first and from url second, and picks the stack flags from them. It
 * also checks whether any prefix parameter in url names a home route, and sets
 * DELAY_INIT_HOME_VIEW. It writes ProxyActivity.pendingRedirect, and writes IntentRedirectHandler
 * state when no session is authenticated, so those classes see the URL before HomeActivity_
 * starts.
 */
package com.dalveren.app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.net.toUri
import com.google.gson.JsonObject
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.handler.IntentRedirectHandler
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.navigator.routing.NavigationRoute

/**
 * App 主入口路由器。
 *
 * 负责将 deepLink URL 转化为跳转到 HomeActivity 的 Intent：
 * - 普通 URL 跳转（[startHomeWithUrl]）
 * - 重定向路由跳转（[startHomeWithRedirect]）
 */
object HomeRouter {

    /**
     * 被视为首页的路由名。
     */
    @JvmField
    val homeRoutes: List<String> = listOf(
        "HOME_REDIRECT_ROUTE",
        "MAIN_PAGE",
        "ME",
        "NOTIFICATIONS",
        "@shopee-rn/finance-circle/HOME",
        "@shopee-rn/me/ME_PAGE",
        "@shopee-rn/food-homepage/INDEX"
    )

    /**
     * 触发 HomeActivity 跳转的底层实现。
     *
     * <p>流程说明：</p>
     * 1. 将 url 记录到 [ProxyActivity]。
     * 2. 依次从 [uri] 和 [url] 中解析 `keep_stack` 与 `__jf__=home` 参数。
     * 3. 遍历 [DeepLinkBaseHandler.prefixes] 中的参数名，判断 url 携带的路由是否为 [homeRoutes] 之一。
     * 4. 设置 Intent flags；未登录时记录 url；透传原 Intent 的 action / data 及来源信息。
     * 5. 设置 `DELAY_INIT_HOME_VIEW`，启动 HomeActivity 并结束当前 Activity。
     *
     * @param activity            当前处于前端的 Activity
     * @param intent              触发 deeplink 的原始 Intent
     * @param uri                 原始 deeplink URI，优先用于解析 `keep_stack` / `__jf__`
     * @param url                 最终要传递给 HomeActivity 的 URL 字符串
     * @param isRedirectPageUrl   若为 true，则以 `redirect` 传递；否则以 `httpURL` 传递
     * @param sendPushInitMessage 与 [isNeedInit] 同为 true 时，直接延迟初始化首页视图
     * @param isNeedInit          与 [sendPushInitMessage] 同为 true 时，直接延迟初始化首页视图
     * @param keepStack           `keep_stack` 参数的默认值
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun startHome(
        activity: Activity,
        intent: Intent,
        uri: Uri,
        url: String,
        isRedirectPageUrl: Boolean,
        sendPushInitMessage: Boolean,
        isNeedInit: Boolean,
        keepStack: Boolean
    ) {
        // 先记录到代理 Activity
        ProxyActivity.pendingRedirect = url

        // Starts from the caller's default; the value read from url later replaces it only when
        // uri did not yield true.
        var isKeepStack = keepStack

        // 依次检查 uri 和 url 中的 keep_stack 参数
        var isKeepStackUrl = if (TextUtils.isEmpty(uri.toString())) {
            // An empty uri counts as false here, which makes the url check below run.
            false
        } else {
            try {
                // Returns the default when the parameter is absent, false for "false" or "0", and
                // true for any other value.
                uri.getBooleanQueryParameter("keep_stack", keepStack)
            } catch (e: Exception) {
                // Android Uri query getters throw for opaque URIs, so such a uri falls back to the
                // caller's default.
                keepStack
            }
        }
        // A true from uri wins; otherwise url decides, defaulting to keepStack. Example: uri has
        // no keep_stack, url has keep_stack=0 and keepStack is true, so uri yields true and url is
        // never read.
        if (!isKeepStackUrl) {
            val uri2 = url.toUri()
            if (TextUtils.isEmpty(uri2.toString())) {
                // An empty url disables keep-stack even if keepStack was true.
                isKeepStack = false
            } else {
                try {
                    isKeepStack = uri2.getBooleanQueryParameter("keep_stack", isKeepStack)
                } catch (e: Exception) {
                }
            }
            isKeepStackUrl = isKeepStack
        }

        // 依次检查 uri 和 url 中的 __jf__=home
        var isInitBySdpH5Url = if (TextUtils.isEmpty(uri.toString())) {
            false
        } else {
            try {
                uri.getQueryParameter("__jf__") == "home"
            } catch (e: Exception) {
                false
            }
        }
        // Same order as keep_stack: uri first, then url only if uri did not carry __jf__=home.
        if (!isInitBySdpH5Url) {
            val uri3 = url.toUri()
            isInitBySdpH5Url = if (TextUtils.isEmpty(uri3.toString())) {
                false
            } else {
                try {
                    uri3.getQueryParameter("__jf__") == "home"
                } catch (e: Exception) {
                    false
                }
            }
        }

        val homeIntent = Intent(activity, HomeActivity_::class.java)
        // keep_stack 且非 __jf__=home 时，跳转完成后结束 HomeActivity
        homeIntent.putExtra("finishHomeActivityAfterRedirect", isKeepStackUrl && !isInitBySdpH5Url)
        // startHomeWithRedirect passes true here and startHomeWithUrl passes false, so this is the
        // only difference between them.
        if (isRedirectPageUrl) {
            homeIntent.putExtra("redirect", url)
        } else {
            homeIntent.putExtra("httpURL", url)
        }
        var isHomeRoute = false
        val urlUri = url.toUri()
        // Each prefix is a query parameter name whose value is a routed link; if any of them
        // resolves to a homeRoutes entry, isHomeRoute becomes true.
        DeepLinkBaseHandler.prefixes.forEach {
            var redirectUrl = urlUri.getQueryParameter(it)
            if (redirectUrl != null && redirectUrl.isNotEmpty()) {
                try {
                    val redirectUri = Uri.parse(redirectUrl)
                    // An http(s) value keeps the full URL in redirectUrl, and no homeRoutes entry
                    // has a scheme, so web links never count as home routes.
                    if ("http" == redirectUri.scheme || "https" == redirectUri.scheme) {
                        JsonObject()
                    } else {
                        // 按路由类型前缀（native / rn / dre）取出页面路径
                        val pathSegments = redirectUri.pathSegments
                        // The first segment names the route type only when at least two segments
                        // exist. Example: "/rn/MAIN_PAGE" gives type 1 and page path "MAIN_PAGE",
                        // which is a home route. "/x/MAIN_PAGE" gives -1 and the path
                        // "x/MAIN_PAGE", which is not.
                        val routeType = if (pathSegments.size >= 2) {
                            when (pathSegments[0]) {
                                "native", "n" -> 0
                                "react-native", "rn" -> 1
                                "dynamic-rendering-engine", "dre" -> 4
                                else -> -1
                            }
                        } else {
                            -1
                        }
                        var index = if (routeType == -1) 0 else 1
                        val pagePath = StringBuilder()
                        while (index < pathSegments.size) {
                            pagePath.append(pathSegments[index])
                            if (index < pathSegments.size - 1) {
                                pagePath.append("/")
                            }
                            index++
                        }
                        redirectUrl = pagePath.toString()
                        try {
                            NavigationRoute.parseQuery(redirectUri)
                        } catch (ignore: Exception) {
                        }
                    }
                } catch (ignore: Exception) {
                    // Any parse failure clears the value, so that prefix cannot mark a home route.
                    redirectUrl = null
                }
                if (redirectUrl != null && homeRoutes.contains(redirectUrl)) {
                    isHomeRoute = true
                }
            }
        }
        // Uses the same condition as finishHomeActivityAfterRedirect: a kept stack reuses a
        // HomeActivity_ already on top, and otherwise everything above an existing HomeActivity_
        // is cleared.
        if (isKeepStackUrl && !isInitBySdpH5Url) {
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // 未登录时将 URL 记录到 IntentRedirectHandler
        if (!auth.session.AuthSession.isAuthenticated()) {
            // Redirect URLs are stored directly and only when non-empty; plain URLs go through
            // saveBeforeLoginUrl.
            if (isRedirectPageUrl) {
                if (!TextUtils.isEmpty(url)) {
                    IntentRedirectHandler.beforeLoginRedirect = url
                }
            } else {
                IntentRedirectHandler.saveBeforeLoginUrl(url, false)
            }
        }
        // 将原始 deepLink Intent 的 action / data 透传给 HomeActivity
        homeIntent.action = intent.action
        // Copying the action, data and referrer lets HomeActivity_ see the deep link as if it had
        // been launched by it.
        homeIntent.data = intent.data
        DeepLinkUtils.copyReferrerExtras(activity, homeIntent)

        // Home routes always start with the home view initialized at once.
        if (isHomeRoute) {
            homeIntent.putExtra("DELAY_INIT_HOME_VIEW", false)
        } else {
            var isMatched = true
            // When both sendPushInitMessage and isNeedInit are true, isMatched stays true.
            // Otherwise the original uri path must match no black-list prefix and at least one
            // white-list prefix. A null path gives false.
            if (!sendPushInitMessage || !isNeedInit) {
                val path = uri.path
                // 命中黑名单则不延迟初始化，否则需命中白名单
                isMatched = !DeepLinkConfig.deeplinkSkipHomeBlackList.any { path != null && path.startsWith(it) } &&
                    DeepLinkConfig.deeplinkSkipHomeWhiteList.any { path != null && path.startsWith(it) }
            }
            homeIntent.putExtra("DELAY_INIT_HOME_VIEW", isMatched)
        }

        // The zero transition hides the hop through this Activity, and finish removes it from the
        // task.
        activity.startActivity(homeIntent)
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    /**
     * Sends url as the httpURL extra. In jumpModeFlag, bit 0x10 forces sendPushInitMessage to
     * false, 0x20 forces isNeedInit to false, and 0x40 forces keepStack to true. Example: 0x30
     * keeps keepStack as passed but makes both init flags false.
     */
    @JvmStatic
    fun startHomeWithUrl(
        activity: Activity,
        intent: Intent,
        uri: Uri,
        url: String,
        sendPushInitMessage: Boolean = false,
        isNeedInit: Boolean = false,
        keepStack: Boolean = true,
        jumpModeFlag: Int = 0
    ) {
        // jumpModeFlag 的 0x10 / 0x20 / 0x40 位分别表示对应参数取默认值（false / false / true）
        startHome(
            activity,
            intent,
            uri,
            url,
            false,
            if ((jumpModeFlag and 0x10) != 0) false else sendPushInitMessage,
            if ((jumpModeFlag and 0x20) != 0) false else isNeedInit,
            (jumpModeFlag and 0x40) != 0 || keepStack
        )
    }

    /**
     * Same as startHomeWithUrl except that url travels as the redirect extra, which also changes
     * how it is stored before login.
     */
    @JvmStatic
    fun startHomeWithRedirect(
        activity: Activity,
        intent: Intent,
        uri: Uri,
        url: String,
        sendPushInitMessage: Boolean = false,
        isNeedInit: Boolean = false,
        keepStack: Boolean = true,
        jumpModeFlag: Int = 0
    ) {
        startHome(
            activity,
            intent,
            uri,
            url,
            true,
            if ((jumpModeFlag and 0x10) != 0) false else sendPushInitMessage,
            if ((jumpModeFlag and 0x20) != 0) false else isNeedInit,
            (jumpModeFlag and 0x40) != 0 || keepStack
        )
    }
}
