package com.dalveren.app.application

import android.net.Uri
import android.os.Build
import com.dalveren.cookiesmanager.CookieManagerHolder

/**
 * What the tracker reads from the app: the tracking cookies (SPC_T_IV, SPC_T_ID and their _R_
 * pair) of the main site, the store the app was installed from, and a route's name for flow
 * events.
 */
object TrackerHelper {

    private const val MAIN_SITE_URL = "https://mall.store.example/"

    /** Tracking ids of the install channels; a channel not listed here is sent as 0. */
    @JvmField
    val INSTALL_CHANNEL_IDS: Map<String, Int> = mapOf(
        "samsung" to 1,
        "huawei" to 2,
        "google" to 3,
        "xiaomi" to 4,
        "oppo" to 5,
        "vivo" to 6,
        "amazon" to 7
    )

    /**
     * The value of the named cookie on the main site, or null when it is not set. The first pair
     * with that name wins; an '=' inside the value stays in it.
     */
    @JvmStatic
    fun getValue(name: String): Any? {
        val cookieString = CookieManagerHolder.getCookie(MAIN_SITE_URL)
        return cookieString.split(";")
            .map { it.trim() }
            .firstOrNull { it.startsWith("$name=") }
            ?.substringAfter("=")
    }

    /**
     * The store that installed the app, as a short label (google, huawei, samsung...); another
     * installer's package name passes through, no installer gives "Unknown" and a failure "".
     */
    @JvmStatic
    fun getInstallChannel(): String = runCatching {
        val context = ShopeeApplication.getInstance()
        val packageManager = context.packageManager
        val installer: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(context.packageName)
        }
        when (installer) {
            "com.sec.android.app.samsungapps" -> "samsung"
            "com.huawei.appmarket" -> "huawei"
            "com.android.vending" -> "google"
            "com.miui.market" -> "xiaomi"
            "com.oppo.market" -> "oppo"
            "com.bbk.appstore" -> "vivo"
            "com.amazon.venezia" -> "amazon"
            null -> "Unknown"
            else -> installer
        }
    }.getOrElse { "" }

    /** A route's name: its path without scheme, host or query ("/product/1" of a product link). */
    @JvmStatic
    fun getRouteName(route: String?): String {
        if (route.isNullOrEmpty()) return ""
        return runCatching { Uri.parse(route).path }.getOrNull() ?: route
    }
}
