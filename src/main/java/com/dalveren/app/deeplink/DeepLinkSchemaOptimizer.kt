/*
 * Pulls an http(s) address out of a link that uses the app's own scheme with host "main", so the
 * caller can open that address directly. It returns null when the feature flag is off, the link is
 * null or of another kind, no nested link is found, or the address fails the domain check. The
 * nested link is read from the first non-empty query parameter named in schemes, and the address
 * from its navigate_url parameter.
 */
package com.dalveren.app.deeplink

import android.net.Uri
import android.webkit.URLUtil
import com.dalveren.app.util.AppConfig
import com.dalveren.sz.picuploadsdk.Logger2
import java.net.URI

object DeepLinkSchemaOptimizer {
    @JvmField
    val schemes = listOf(
        "_apprl_",
        "apprl"
    )

    @JvmStatic
    fun optimizeSchema(uri: Uri?): Uri? {
        if (!DeepLinkConfig.enableSkipTransferPageForSchema) {
            Logger2.info("DeepLinkSchemaOpt", "tryOpt  isEnable=false")
            return null
        }

        if (uri == null) {
            Logger2.info("DeepLinkSchemaOpt", "tryOpt uri is empty")
            return null
        }

        if (uri.scheme != "shopeepayvn" || uri.host != "main") {
            Logger2.info("DeepLinkSchemaOpt", "tryOpt is not a main schema")
            return null
        }

        var target: String? = null
        // Keys are tried in list order and the first non-empty value wins, so "_apprl_" takes
        // priority over "apprl".
        for (key in schemes) {
            target = uri.getQueryParameter(key)
            if (!target.isNullOrEmpty()) {
                break
            }
        }
        if (target.isNullOrEmpty()) {
            return null
        }

        target = Uri.parse(target)?.getQueryParameter("navigate_url")
        if (target.isNullOrEmpty()) {
            return null
        }

        val isValid = try {
            val uriHost = URI(target).host
            // matches() must cover the whole host: the optional group allows any subdomain in
            // front of the fixed label, and any extra trailing label makes the check fail.
            val domainRegex = Regex("(^.*\\.)?shopeepay\\." + Regex.escape(AppConfig.countryCode))
            target.isNotEmpty() && (URLUtil.isHttpUrl(target) || URLUtil.isHttpsUrl(target))
                    && domainRegex.matches(uriHost)
        } catch (e: Exception) {
            false
        }
        if (!isValid) {
            return null
        }

        val targetUri = Uri.parse(target)
        // Refuses an address that is again the app's main link, so the caller is never handed a
        // link of the same kind.
        if (targetUri.scheme == "shopeepayvn" && targetUri.host == "main") {
            return null
        }
        return targetUri
    }

}
