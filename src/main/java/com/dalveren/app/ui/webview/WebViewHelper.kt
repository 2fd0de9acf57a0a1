package com.dalveren.app.ui.webview

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import com.ixtefen.android.appkit.logging.AppLogger
import kotlin.text.Regex

/**
 * Shared WebView utilities.
 */
object WebViewHelper {

    /**
     * Known store and bank domains.
     */
    @JvmField
    val TRUSTED_HOSTS: List<String> = listOf(
        ".storefront.example",
        ".lending.example",
        ".vietinbank.vn",
        ".bidv.net",
        ".bidv.com.vn"
    )

    /**
     * URL patterns of the wallet, payment, bank-account and address pages.
     */
    @JvmField
    val PAYMENT_URL_PATTERNS: List<Regex> = buildList {
        // The replace forces https; escaping makes dots and slashes literal, so "." matches only a
        // dot.
        val baseUrl = Regex.escape("https://storefront.example/".replace("http://", "https://", false))
        val mallBase = Regex.escape("https://outlet.storefront.example/")

        add(Regex("^$baseUrl" + "buyer/wallet/.*"))

        add(Regex("^$baseUrl" + "buyer/payment/.*"))

        add(Regex("^$baseUrl" + "payment/.*"))

        add(Regex("^$mallBase" + "buyer/bankaccount/.*"))

        // optional sub-path after edit_addresses
        add(Regex("^$mallBase" + "buyer/edit_addresses(?:/.*)?$"))
    }

    /**
     * Accepts third-party cookies only while [url] is one of the store's payment pages.
     */
    @JvmStatic
    fun updateThirdPartyCookies(webView: WebView, url: String) {
        val isPayment = PAYMENT_URL_PATTERNS.any { it.matches(url) }
        try {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, isPayment)
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    /**
     * GCash pages get a wide viewport at scale 1; all other pages use the default
     * scale without a wide viewport.
     */
    @JvmStatic
    fun applyViewportSettings(webView: WebView, url: String) {
        // Exact host match; other subdomains and URLs without a host take the else branch.
        if (Uri.parse(url).host == "payments.gcash.com") {
            webView.setInitialScale(1)
            webView.settings.useWideViewPort = true
        } else {
            webView.setInitialScale(0)
            webView.settings.useWideViewPort = false
        }
    }
}
