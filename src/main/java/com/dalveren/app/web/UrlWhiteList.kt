/*
 * Decides whether a URL's host is allowed by the configured white-list rules and reports each
 * decision as custom event 9006. A rule is either an exact host or a "*." suffix wildcard. An
 * empty rule list allows every URL. First access to the object registers a UrlWhiteListListener
 * and reports malformed wildcard rules. Reports are suppressed when the same uri is checked twice
 * in a row, via the shared lastReportedUri.
 */
package com.dalveren.app.web

import android.net.Uri
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.custom.CustomApiProvider
import com.dalveren.app.application.ShopeeApplication

object UrlWhiteList {
    const val LOG_TAG = "UrlWhiteListUtils"

    /**
     * Holds the last uri reported, so that repeated checks of the same uri send only one event.
     */
    var lastReportedUri: Uri? = Uri.EMPTY

    init {
        val listener = UrlWhiteListListener(this)
        listener.register()
        this.checkInvalidRules()
    }

    // Only exact hosts and "*." wildcard rules are supported; report any other wildcard rule
    fun checkInvalidRules() {
        try {
            AppLogger.logMessage("$LOG_TAG -- checking invalid rule")
            for (rule in ShopeeApplication.getInstance().userComponent.urlWhiteListConfig().whiteListRules.value) {
                // For example, "pay*.example.com" is reported, while "*.example.com" and
                // "example.com" are not.
                if (rule.contains("*") && !rule.contains("*.")) {
                    AppLogger.logMessage("$LOG_TAG -- checking invalid rule, rule = $rule is invalid")
                    val recorder = CustomApiProvider.getApi().newEvent(9006)
                    if(recorder != null) {
                        val buffer = recorder.recordText(rule)
                        if(buffer != null) {
                            // Value 2.0 marks an invalid rule, separate from the 1.0 allowed and
                            // 0.0 rejected values used by reportUrl.
                            buffer.recordValue(2.0)
                            buffer.start()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    fun isUriInWhiteList(uri: Uri?): Boolean {
        try {
            val whiteList = ShopeeApplication.getInstance().userComponent.urlWhiteListConfig().whiteListRules.value
            // An empty list allows every uri, including null.
            if (whiteList.isEmpty()) {
                reportUrl(1.0, uri)
                return true
            } else {
                if (uri != null) {
                    // Spaces are removed from the host before matching.
                    uri.host?.replace(" ", "")?.let { host ->
                        for (url in whiteList) {
                            if (url.contains("*")) {
                                // substring(1) drops the '*' and keeps the dot. For example,
                                // "*.example.com" matches "a.example.com" but not "example.com"
                                // itself.
                                if (url.contains("*.") && host.endsWith(url.substring(1))) {
                                    reportUrl(1.0, uri)
                                    return true
                                }
                            } else if (host == url) {
                                reportUrl(1.0, uri)
                                return true
                            }
                        }
                    }
                }
                // Reached for a null uri, a null host or no matching rule.
                reportUrl(0.0, uri)
                return false
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
            reportUrl(0.0, uri)
            return false
        }
    }

    @JvmStatic
    fun isUrlInWhiteList(url: String): Boolean {
        try {
            return isUriInWhiteList(Uri.parse(url))
        } catch (e: Exception) {
            AppLogger.logException(e)
            return false
        }
    }

    fun reportUrl(reportOrNot: Double, uri: Uri?) {
        try {
            // Only a uri that differs from the previous one is reported. An alternating pair of
            // uris is therefore reported every time.
            if (uri != null && lastReportedUri != uri) {
                lastReportedUri = uri
                val url = uri.toString()
                AppLogger.logMessage("$LOG_TAG -- send report, url = $uri reportOrNot = $reportOrNot")
                val recorder = CustomApiProvider.getApi().newEvent(9006)
                if(recorder != null) {
                    val buffer = recorder.recordText(url)
                    if(buffer != null) {
                        buffer.recordValue(reportOrNot)
                        buffer.start()
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
