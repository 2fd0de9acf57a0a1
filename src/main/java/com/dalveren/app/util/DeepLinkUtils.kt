package com.dalveren.app.util

import android.net.Uri
import android.webkit.URLUtil
import com.dalveren.app.application.ShopeeApplication

object DeepLinkUtils {
    /**
     * Returns the web URL carried by the deep link embedded in the "deep_link" query
     * parameter of [url], or null if there is none.
     */
    fun parseDeepLink(url: String): String? {
        // Any exception while parsing is swallowed and gives null.
        try {
            val uri = Uri.parse(url)
            val host = uri.host ?: return null
            // Only these two domains or their subdomains are accepted. The host comparison ignores
            // case.
            if (isDomainOrSubdomain(host, "store.example")
                || isDomainOrSubdomain(host, "walletpay.example")
            ) {
                val packedDeeplinkString = uri.getQueryParameter("deep_link")
                // The parameter value is decoded again and parsed under the walletapp scheme, so
                // its first segment becomes the host. For example, "home?apprl=..." gives host
                // "home".
                val deeplink = Uri.decode(packedDeeplinkString) ?: return null
                return extractAppRedirect(Uri.parse("walletapp://$deeplink"))
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    private fun isDomainOrSubdomain(host: String, domain: String): Boolean {
        // The leading dot is required, so "m.store.example" matches and "xstore.example" does not.
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    fun extractAppRedirect(deeplinkUri: Uri): String? {
        val host = deeplinkUri.host ?: return null
        var appRedirect: String? = null

        // Only these hosts carry a redirect. reactPath reads navigate_url and the others read
        // apprl. Any other host leaves the redirect null.
        when (host) {
            "home", "reactPath", "me", "notifications", "follow", "main", "mall" -> when (host) {
                "reactPath" -> appRedirect = deeplinkUri.getQueryParameter("navigate_url")
                else -> appRedirect = deeplinkUri.getQueryParameter("apprl")
            }
        }

        // Only http or https URLs are returned. A null or other-scheme value becomes null.
        if (!URLUtil.isNetworkUrl(appRedirect)) {
            appRedirect = null
        }

        return appRedirect
    }


    val trustedPackages = hashSetOf(
        "com.dalveren.th",
        "com.dalveren.vn",
        "com.dalveren.id",
        "com.dalveren.my",
        "com.dalveren.sg",
        "com.dalveren.ph",
        "com.ixbevo.id",
        "com.beeasy.renreren",
        "com.beeasy.toppay",
        "com.ixbevo.my",
        "com.scb.phone",
        "sg.ndi.sp",
        "com.kasikorn.retail.mbanking.wap",
        "id.co.bankbkemobile.digitalbank",
        "com.dalveren.bke.digitalbank.ph",
        "ph.seabank.seabank",
        "com.bbl.mobilebanking",
        "com.dbs.dbspaylah",
        "ktbcs.netbank",
        "com.ktb.newnext.uat",
        "com.krungsri.kma",
        "com.scb.phone",
        "sg.com.maribankmobile.digitalbank",
        "com.dalveren.bke.digitalbank.sg"
    )

    // Site paths that deeplink.DeepLinkUtils.openExternalLink opens in the external browser.
    internal val whitelistedPaths = listOf(
        "buyer/login",
        "forgot_password",
        "verify/ivs",
        "s/browser/"
    )

    /**
     * Checks whether the link is an app store link that points to this app
     * or to one of the trusted packages.
     */
    fun isAppStoreLinkForThisApp(url: String?): Boolean {
        val isAppStoreUrl = run {
            if (url.isNullOrBlank()) {
                return@run false
            } else {
                val uri = Uri.parse(url)
                // A link counts as an app store link when it has the market scheme or the
                // play.google.com host. The package is read from the id parameter.
                if ("market" == uri.scheme || "play.google.com" == uri.host) {
                    val packageName = uri.getQueryParameter("id").orEmpty()
                    // A match is either this app's exact package name or a listed package.
                    // For example, id "com.dalveren" does not match an app package "com.dalveren.th".
                    return@run (ShopeeApplication.getInstance().packageName == packageName || trustedPackages.contains(packageName))
                }
                return@run false
            }
        }
        return isAppStoreUrl
    }
}
