/*
 * Detects an incoming http(s) microsite deep link and reopens it as a fixed React Native route
 * through HomeRouter.startHomeWithUrl. The checks run in order: the feature switch, the intent
 * data, a host pattern built from AppConfig.countryCode, then the black list ahead of the prefix
 * list. Every failed step logs and returns false, so the caller can continue with its normal
 * handling. After that, the microsite name is cut from the encoded path, and trace parameters come
 * from a DeepLinkTracer. The route is then built, encoded and parsed before HomeActivity_ is
 * launched with the original link plus an apprl parameter.
 */
package com.dalveren.app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.net.toUri
import com.google.gson.JsonObject
import com.dalveren.app.util.AppConfig
import com.dalveren.app.util.UrlHelper
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.sz.picuploadsdk.Logger2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URI

/**
 * 微站（MicroSite）深度链接优化处理器。
 *
 * 当 deepLink URL 命中 [DeepLinkConfig.micrositePageMap] 中的微站路径前缀时，
 * 将其重定向到对应的 React Native 页面（`@shopee-rn/microsite-rn/MICROSITE`）。
 *
 * - 通过 [DeepLinkConfig.micrositePageBlackList] 可配置需要排除重定向的路径前缀。
 * - 通过 [DeepLinkConfig.micrositePageMap] 可配置命中重定向规则的路径前缀。
 */
object MicroSiteDeepLink {

    /**
     * 微站路径黑名单：命中的 URL 不做重定向。
     */
    @JvmField
    val excludedPaths: ArrayList<String> = DeepLinkConfig.micrositePageBlackList

    /**
     * 微站路径前缀：命中的 URL 会重定向到 RN 页面打开。
     */
    @JvmField
    val microSitePaths: ArrayList<String> = DeepLinkConfig.micrositePageMap

    /**
     * 尝试将微站深度链接重定向到 React Native 页面打开。
     *
     * 处理逻辑：
     * 1. 检查开关与 [intent] 中的 URI。
     * 2. 检查 Host 是否匹配微站域名（`app(.test|.uat|.staging)?.ewallet.{countryCode}`）。
     * 3. 检查 Path 是否命中黑名单或微站路径前缀。
     * 4. 从 encoded path 中提取微站名称（campaignName）。
     * 5. 构造目标 RN 页面 URI（`/rn/@shopee-rn/microsite-rn/MICROSITE`），
     *    并透传 campaignName、原有 query 参数、__deep_link_time__、__from_deep_link__。
     * 6. 校验目标 URI 能被识别为路由，然后调用 [HomeRouter.startHomeWithUrl]。
     *
     * @param activity 当前持有 deeplink Intent 的 Activity
     * @param intent   来自系统的 deeplink Intent
     * @return `true` 表示该 URL 为微站链接并已触发跳转；
     *         `false` 表示未处理，需继续正常流程
     */
    @JvmStatic
    fun tryOpenMicroSite(activity: Activity, intent: Intent?): Boolean {
        // When the switch is off, nothing else is read.
        if (!DeepLinkConfig.enableRedirectToMicrosite) {
            Logger2.log("DeepLinkMicroSiteOpt", "tryOpt  isEnable=false")
            return false
        }

        val originUri = intent?.data
        // The intent's data is the link to inspect; without it there is nothing to route.
        if (intent == null || originUri == null) {
            Logger2.log("DeepLinkMicroSiteOpt", "tryOpt uri is empty")
            return false
        }
        val originPath = originUri.path

        /** step1. 参数检查 */
        var isMicroSite = false
        // An empty or null path leaves isMicroSite false.
        if (!originPath.isNullOrEmpty()) {
            val link = originUri.toString()
            // step1.1 检查域名
            val isValidMicroSiteLink = try {
                // java.net.URI can yield a null host, which makes the match throw; that case, like
                // a malformed link, is caught and counts as not a microsite.
                val host = URI(link).host
                val countryCode = AppConfig.countryCode
                // Anchored only at the start, so any host that begins with app, an optional .test,
                // .uat or .staging, then .ewallet. and the country code passes.
                val regex = Regex("^(app(\\.(test|uat|staging))?\\.ewallet\\." + Regex.escape(countryCode) + ")")
                val isHttpLink = link.isNotEmpty() && (URLUtil.isHttpUrl(link) || URLUtil.isHttpsUrl(link))
                isHttpLink && regex.containsMatchIn(host)
            } catch (e: Exception) {
                false
            }

            // step1.2 检查path
            if (isValidMicroSiteLink) {
                // 黑名单的优先级 > 白名单， 先来查黑名单，再查白名单。
                isMicroSite = if (excludedPaths.any { originPath.startsWith(it) }) {
                    Logger2.log("DeepLinkMicroSiteOpt", "isMicroSite is in blacklist")
                    false
                } else {
                    // A path that matches no prefix, or any black-list prefix, is not treated as a
                    // microsite.
                    microSitePaths.any { originPath.startsWith(it) }
                }
            } else {
                Logger2.log("DeepLinkMicroSiteOpt", "isValidMicroSiteLink = false ")
            }
        }

        if (!isMicroSite) {
            Logger2.log("DeepLinkMicroSiteOpt", "tryOpt is not a microsite uri")
            return false
        }

        /** step2. 参数组装 */

        // step2.1 从 path 中拆解出 微站名称
        val pathParts = java.lang.StringBuilder("^(?:")
            .append(microSitePaths.joinToString(separator = "|") { Regex.escape(it) })
            .append(")(.+)").toString()
        // Prefixes are joined as escaped alternatives, and the group captures the rest of the
        // path. Example: prefix "/m/" and encoded path "/m/big%20sale" give "big%20sale".
        val reg = Regex(pathParts)
        // OkHttp returns null for non-http(s) strings, and encodedPath keeps percent escapes, so
        // the name is matched in encoded form.
        val encodedPath = originUri.toString().toHttpUrlOrNull()?.encodedPath
        if (encodedPath.isNullOrEmpty()) {
            Logger2.log("DeepLinkMicroSiteOpt", "encodedPath is empty")
            return false
        }
        // 微站名称
        val microSiteName = reg.find(encodedPath)?.groupValues?.last()
        // Null when no prefix matches the encoded path, for example when an escape appears inside
        // the prefix part.
        if (microSiteName.isNullOrEmpty()) {
            Logger2.log("DeepLinkMicroSiteOpt", "microSiteName is empty")
            return false
        }

        // step2.2 构建 rn页面的 url path
        var intentUri = "/rn/@shopee-rn/microsite-rn/MICROSITE".toUri()
        // The trace supplies processedUri, the source of the two trace parameters. When
        // DeepLinkConfig.enabledDeepLinkTrace is off, data is null and the method returns false
        // below.
        val duration = DeepLinkTracer()
        val data = if (DeepLinkConfig.enabledDeepLinkTrace) {
            duration.startTrace(false, originUri)?.apply {
                targetKeys = arrayListOf("@shopee-rn/microsite-rn/MICROSITE")
            }
        } else null
        // 获取新链接对应的 RN页面的 参数信息
        val rnUrl = data?.processedUri

        if (rnUrl == null) {
            Logger2.log("DeepLinkMicroSiteOpt", "processedUri is empty")
            return false
        }
        // Both parameters must be present and non-empty, because they are copied onto the new
        // route.
        val deepLinkTime: String? = rnUrl.getQueryParameter("__deep_link_time__")
        val deepLinkTag: String? = rnUrl.getQueryParameter("__from_deep_link__")
        // 检查 __deep_link_time__ 和 __from_deep_link__ 是否存在
        if (deepLinkTime.isNullOrEmpty() || deepLinkTag.isNullOrEmpty()) {
            Logger2.log("DeepLinkMicroSiteOpt", "deepLint params is empty")
            return false
        }

        // step2.3 传递参数：微站名称、原链接的全部 query 参数及 trace 参数
        val builder = intentUri.buildUpon()
            .appendQueryParameter(
                "campaignName",
                UrlHelper.encodeUrl(microSiteName)
            )
        // Each value of a repeated key is appended, in order, after campaignName. Values come back
        // decoded and are encoded again by appendQueryParameter.
        for (key in originUri.queryParameterNames) {
            for (value in originUri.getQueryParameters(key)) {
                builder.appendQueryParameter(key, value)
            }
        }
        intentUri = builder
            .appendQueryParameter("__deep_link_time__", deepLinkTime)
            .appendQueryParameter("__from_deep_link__", deepLinkTag)
            .build()

        /** step3. 检查构造uri的合法性 */
        val encodedIntentUri = try {
            UrlHelper.encodeUrl(intentUri.toString())
        } catch (e: Exception) {
            Logger2.log("DeepLinkMicroSiteOpt", "check valid fail:e:${e.message}")
            return false
        }
        // 检查编码后的 rn url 能否被识别为路由（http/https 或 native / rn / dre 前缀）
        var routeType = -1
        // Parses the route the same way HomeRouter does: http(s) counts as type 3, and otherwise
        // the first of at least two path segments must be a known prefix.
        val isParsed: Boolean = try {
            val routeUri = Uri.parse(encodedIntentUri)
            if ("http" == routeUri.scheme || "https" == routeUri.scheme) {
                routeType = 3
                JsonObject()
            } else {
                val pathSegments = routeUri.pathSegments
                routeType = if (pathSegments.size >= 2) {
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
                NavigationRoute.parseQuery(routeUri)
            }
            true
        } catch (e: Exception) {
            false
        }
        // The route is accepted only when parsing did not throw and its type was recognized.
        val isValidUri = isParsed && routeType != -1

        if (!isValidUri) {
            return try {
                Logger2.log("DeepLinkMicroSiteOpt", "try Opt apprl is invalid")
                false
            } catch (e: Exception) {
                Logger2.log("DeepLinkMicroSiteOpt", "check valid fail:e:${e.message}")
                false
            }
        }

        /** 开始构造 微站 中转页面的 Intent，并且 start */
        HomeRouter.startHomeWithUrl(
            activity,
            intent,
            originUri,
            originUri.buildUpon().appendQueryParameter("apprl", intentUri.toString()).build().toString(),
            false,
            false,
            false,
            112
        )
        // HomeActivity_ has been started by now. Flag 112 is 0x70, which sets all three bits, so
        // sendPushInitMessage and isNeedInit go in as false and keepStack as true.
        return true
    }
}
