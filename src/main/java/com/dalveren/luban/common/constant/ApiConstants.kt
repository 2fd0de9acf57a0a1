package com.dalveren.luban.common.constant

import com.dalveren.luban.common.utils.app.AppUtils2
import java.util.Locale

/**
 * Where the reports go. The report servers' addresses are not part of the app's code here: the base
 * URL, the regions they serve and the app id whose reports use the shared signed path are settings
 * (system properties), set by the start command and by tests.
 */
object ApiConstants {
    const val BASE_URL_PROPERTY = "luban.report.base_url"
    const val REGIONS_PROPERTY = "luban.report.regions"
    const val SIGNED_APP_ID_PROPERTY = "luban.report.signed_app_id"

    /** The regions the report servers serve, in upper and lower case as the config gives either. */
    val countryCodes: Set<String>
        get() = System.getProperty(REGIONS_PROPERTY, "ID,SG").split(",")
            .map { it.trim() }.filter { it.isNotEmpty() }
            .flatMap { listOf(it.uppercase(Locale.ROOT), it.lowercase(Locale.ROOT)) }.toSet()

    @get:JvmName("baseUrlValue")
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY, "").trimEnd('/')

    @JvmStatic
    fun getBaseUrl(): String = baseUrl

    /** Reports of the app id the shared path is signed for go there; other apps use the multi-app path. */
    @JvmStatic
    fun isSignatureValid(appId: Int): Boolean {
        val signed = System.getProperty(SIGNED_APP_ID_PROPERTY)?.toIntOrNull() ?: return false
        return appId == signed
    }

    /** The signed receiver of one event type ("anr", "java_crash", ...). */
    @JvmStatic
    fun buildSignatureUrl(eventType: String): String {
        val appId = AppUtils2.getDeAppId2()
        return if (isSignatureValid(appId)) {
            "$baseUrl/receiver/api/v1/receiver/$eventType/signature"
        } else {
            "$baseUrl/multi-app/receiver/api/v1/receiver/android/$appId/$eventType/signature"
        }
    }
}
