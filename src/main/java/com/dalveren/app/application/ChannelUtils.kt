@file:Suppress("BlockingMethodInNonBlockingContext")

package com.dalveren.app.application

import android.content.pm.PackageManager
import android.net.Uri
import com.dalveren.app.util.AppConfig
import com.dalveren.cookiesmanager.CookieManagerHolder

/**
 * Channel IDs by install source name:
 *
 * 1: Google play
 * 2: Baidu
 * 3: Samsung
 * 4: Huawei
 * 5: Oppo
 * 6: Mi
 * 7: Vivo
 * 8: Wiko
 * 9: MyYes
 * 10: aura
 * 11: Honor
 *
 * 103: SamsungPreinstall
 * 104: HuaweiPreinstall
 * 105: OppoPreinstall
 * 106: MiPreinstall
 * 107: VivoPreinstall
 * 111: HonorPreinstall
 */
@JvmField
val channelIds: Map<String, Int> = mapOf(
    "play" to 1,
    "baidu" to 2,
    "samsung" to 3,
    "huawei" to 4,
    "oppo" to 5,
    "xiaomi" to 6,
    "vivo" to 7,
    "wiko" to 8,
    "myyes" to 9,
    "aura" to 10,
    "honor" to 11,
    "samsung_preinstall" to 103,
    "huawei_preinstall" to 104,
    "oppo_preinstall" to 105,
    "xiaomi_preinstall" to 106,
    "vivo_preinstall" to 107,
    "honor_preinstall" to 111,
    "" to 0
)

/**
 * Returns the value of the first cookie whose entry starts with [cookie] followed by "=" and whose value
 * does not start with a quote, with any quotes removed.
 */
fun findCookieValue(cookie: String): String? {
    val supportedLanguages: List<String> = AppConfig.supportedLanguages
    // Entries are trimmed and stripped of every space, so "k = v" matches as "k=v". The value
    // starts one character past the name, where "=" sits. For example, lang="en" is skipped and
    // lang=en gives "en".
    return CookieManagerHolder.getCookie("https://mall.marketplace.example/__t__").split(";").map { it.trim().replace(" ", "") }
        .asSequence()
        .filter { it.startsWith("$cookie=") }
        .map { it.substring(cookie.length + 1) }
        .firstOrNull { !it.startsWith("\"") }
        ?.replace("\"", "")
}

/**
 * Returns null both when parsing throws and when the URL has no path.
 */
fun parsePath(url: String): String? {
    return try {
        Uri.parse(url).path
    } catch (ex: Throwable) {
       null
    }
}

/**
 * Gives "" when the metadata key is absent or the lookup throws; "" maps to channel 0 in
 * channelIds.
 */
fun getInstallSource(): String {
    var installSource = ""
    val context = ShopeeApplication.getInstance()
    try {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        applicationInfo.metaData?.getString("INSTALL_SOURCE_NAME")?.let { installSource = it }
    } catch (e: Exception) {
    }
    return installSource
}
