package com.dalveren.app.ui.home.handler

import android.net.Uri

/**
 * Reads the install referrer that Play hands the install receiver: a URL query such as
 * "utm_source=a&utm_medium=b".
 */
object ReferrerHandler {

    /** The referrer's parameters, by name, or null when it is empty or holds none. */
    @JvmStatic
    fun parseReferrer(referrer: String?): Map<String, String>? {
        if (referrer.isNullOrEmpty()) return null
        val query = Uri.parse("?$referrer")
        val params = LinkedHashMap<String, String>()
        for (name in query.queryParameterNames) {
            params[name] = query.getQueryParameter(name) ?: ""
        }
        return if (params.isEmpty()) null else params
    }
}
