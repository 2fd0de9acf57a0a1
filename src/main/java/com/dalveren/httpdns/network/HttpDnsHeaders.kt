/*
 * Builds the header map sent with HttpDNS requests: a device fingerprint, a user token, a request
 * signature and an X-User-Agent JSON describing the app and its foreground state. Values come from
 * DnsManager.settings and the HttpDNS singleton. The package version name and code are read from
 * the PackageManager on first use and kept in Utils.lastHost and Utils.errorCount, so later calls
 * skip the lookup.
 */
package com.dalveren.httpdns.network

import android.app.ActivityManager
import android.text.TextUtils
import text.LogHelper
import com.dalveren.httpdns.DnsManager
import com.dalveren.httpdns.HttpDNS
import com.dalveren.httpdns.utils.Utils
import com.dalveren.sz.picuploadsdk.SignUtils
import okhttp3.OkHttpClient
import org.json.JSONObject

object HttpDnsHeaders {

    @Volatile
    @JvmField
    var sharedClient: OkHttpClient? = null

    @JvmStatic
    fun buildHeaders(url: String, body: String?): HashMap<String, String?> {
        val headers = HashMap<String, String?>()

        // Add default client headers
        val finger = DnsManager.settings.deviceFingerprint
        if (finger != null) {
            headers.put("X-Device-Fingerprint", finger)
        }
        val token = DnsManager.settings.sessionKey
        // X-User-Token is always present: an empty token or the value "0" is sent as an empty
        // string rather than omitted.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, "0")) {
            headers.put("X-User-Token", token)
        } else {
            headers.put("X-User-Token", "")
        }
        // The signature covers the URL, the HttpDNS secKey and the body, which may be null for
        // requests without one.
        val sign = SignUtils.getCommonSign(
            url, HttpDNS.getInstance().secKey, body
        )
        headers.put("X-Sign", sign)

        // User-Agent
        val httpdns = HttpDNS.getInstance()
        val context = httpdns.context
        // Without a context the X-User-Agent header is left out entirely.
        if (context != null) {
            val status = JSONObject()
            try {
                status.put(
                    "app_version", if (!TextUtils.isEmpty(Utils.lastHost))
                        Utils.lastHost
                    else {
                        // If this lookup fails, lastHost stays empty, so the lookup is tried again
                        // on the next call.
                        try {
                            Utils.lastHost =
                                context.packageManager.getPackageInfo(
                                    context.packageName, 0
                                ).versionName
                        } catch (ignore: Exception) {
                        }
                        Utils.lastHost
                    }
                )
                status.put("app_version_code", if (Utils.errorCount > 0)
                    Utils.errorCount
                else {
                    // The version code is kept only once it is above zero, so a failed or zero
                    // lookup repeats on every call.
                    try {
                        Utils.errorCount = context.packageManager.getPackageInfo(
                            context.packageName, 0
                        ).versionCode
                    } catch (ignore: Exception) {
                    }
                    Utils.errorCount
                })
                status.put("device_type", "android")
                val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(runningAppProcessInfo)
                // Lower importance values mean more foreground, so only IMPORTANCE_FOREGROUND or
                // lower reports 1.
                status.put(
                    "app_status",
                    if (runningAppProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        1
                    else
                        0
                )
            } catch (ignore: Exception) {
            }

            // If building the status throws partway, the header still carries whatever fields were
            // added before the failure.
            headers.put(
                "X-User-Agent", status.toString()
            )
        }

        // Only the header names are logged; the values carry the user token and signature
        LogHelper.startDnsSync("Httpdns-Header", "headers:${headers.keys}")
        return headers
    }
}
