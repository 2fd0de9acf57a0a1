package com.dalveren.app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * Helpers for the app's links: UTF-8 encoding and decoding of link parameters, reading a link's
 * path and query, and starting the intent a link resolves to.
 */
object UrlHelper {

    private const val CHARSET = "UTF-8"

    /** An http(s) address inside a text. */
    @JvmField
    val URL_PATTERN: Pattern = Pattern.compile(
        "(https?://)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!*'()\\[\\]]*[\\w\\-@?^=%&/~+#])?",
        Pattern.CASE_INSENSITIVE
    )

    /** [value] encoded as one query parameter (UTF-8); null gives "". */
    @JvmStatic
    fun encode(value: String?): String {
        if (value == null) {
            return ""
        }
        return try {
            URLEncoder.encode(value, CHARSET)
        } catch (e: UnsupportedEncodingException) {
            value
        }
    }

    @JvmStatic
    fun encodeParam(value: String?): String = encode(value)

    @JvmStatic
    fun encodeUrl(value: String?): String = encode(value)

    /** [value] decoded from UTF-8 percent-encoding; a malformed value comes back as it was. */
    @JvmStatic
    fun decode(value: String?): String {
        if (value == null) {
            return ""
        }
        return try {
            URLDecoder.decode(value, CHARSET)
        } catch (e: Exception) {
            value
        }
    }

    @JvmStatic
    fun nullSafe(value: String?): String = value ?: ""

    /**
     * A link passed along inside another link: trimmed, and decoded once when it was encoded as a
     * whole (its scheme separator is still encoded, as in "https%3A%2F%2F...").
     */
    @JvmStatic
    fun normalize(link: String?): String {
        val trimmed = nullSafe(link).trim()
        return if (trimmed.contains("%3A%2F%2F", ignoreCase = true) && !trimmed.contains("://")) {
            decode(trimmed)
        } else {
            trimmed
        }
    }

    /** A text that may hold encoded characters, decoded for showing. */
    @JvmStatic
    fun toDisplayText(text: String?): String = decode(text)

    /** The path of [link] ("shopee://a/b?c=1" gives "/b"); null when it has none. */
    @JvmStatic
    fun getPath(link: String?): String? {
        if (link.isNullOrEmpty()) {
            return null
        }
        return Uri.parse(link).path
    }

    /** Puts each name=value pair of [query] ("a=1&b=x%20y") into [params], decoded. */
    @JvmStatic
    fun parseQuery(query: String?, params: MutableMap<String, String?>) {
        if (query.isNullOrEmpty()) {
            return
        }
        for (pair in query.split("&")) {
            if (pair.isEmpty()) {
                continue
            }
            val index = pair.indexOf('=')
            if (index < 0) {
                params[decode(pair)] = null
            } else {
                params[decode(pair.substring(0, index))] = decode(pair.substring(index + 1))
            }
        }
    }

    /** The first locale of [configuration]. */
    @JvmStatic
    fun localeOf(configuration: Configuration?): Locale? {
        if (configuration == null) {
            return null
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (configuration.locales.isEmpty) null else configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }

    /** Starts [intent], for a result under [requestCode] when [forResult] is set. */
    @JvmStatic
    fun launch(activity: Activity, intent: Intent, requestCode: Int, forResult: Boolean) {
        if (forResult) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun launchForResult(activity: Activity, intent: Intent, requestCode: Int, forResult: Boolean) {
        launch(activity, intent, requestCode, forResult)
    }

    /** Starts [intent]; false when no activity handles it. */
    @JvmStatic
    fun startActivitySafely(activity: Activity, intent: Intent): Boolean {
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
