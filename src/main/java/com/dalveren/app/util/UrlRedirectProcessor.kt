package com.dalveren.app.util

import android.net.Uri
import android.os.SystemClock
import com.dalveren.app.data.viewmodel.RedirectParameters
import com.dalveren.app.ui.home.HomeTabMarker

/**
 * Routes an app path ("path?query") that reaches the home screen. A controller registered for the
 * path selects its home tab and takes the query parameters; any other path goes to the SDK routes
 * (see the TYPE_URL_SCHEME branch of [DeferredRunnable], which does the work on the main thread).
 */
class UrlRedirectProcessor(@JvmField val navigator: Navigator) {

    /** A home-screen destination for one path. */
    interface Controller {
        fun requiresLogin(): Boolean

        /** The key of the home tab to select; null leaves the selection alone. */
        fun defaultTab(): String?

        fun applyParams(params: HashMap<String, String>)

        /** The sub tab of the "me" tab to show. */
        fun meSubTabIndex(): Int
    }

    /** Told whether the redirect reached a destination. */
    interface RedirectCallback {
        fun onRedirectResult(res: Boolean)
    }

    /** Counts the redirects that reached a controller, while enabled. */
    class ClickStats {
        @JvmField
        var enabled = false

        @JvmField
        var count = 0

        fun report() {
            count++
        }
    }

    /** The redirect in flight: set by [route], cleared when its runnable has finished. */
    class RedirectTracker {
        @JvmField
        var startTime = 0L

        val inProgress: Boolean
            get() = startTime != 0L

        fun startRedirect() {
            startTime = SystemClock.elapsedRealtime()
        }

        fun finishRedirect() {
            startTime = 0L
        }
    }

    /** Keyed by the path without its query. */
    @JvmField
    val controllers = HashMap<String, Controller>()

    @JvmField
    val clickStats = ClickStats()

    @JvmField
    val redirectTracker = RedirectTracker()

    /**
     * Runs the redirect of [url] on the main thread, at once when called there. A null or empty url
     * reaches no destination, and the callback is told so.
     */
    fun route(host: HomeTabMarker, url: String?, params: RedirectParameters?, callback: RedirectCallback?) {
        if (url.isNullOrEmpty()) {
            callback?.onRedirectResult(false)
            return
        }
        redirectTracker.startRedirect()
        MainThreadUtils.runOnMainThread(
            DeferredRunnable(this, host, url, params, callback, DeferredRunnable.TYPE_URL_SCHEME),
        )
    }

    companion object {
        /** Home tab names as a redirect's parameters give them, to the keys of the home tabs. */
        @JvmField
        val tabNames = HashMap<String, String>()

        /** The query parameters of [url], decoded; a repeated name keeps its last value. */
        @JvmStatic
        fun parseParams(url: String): HashMap<String, String> {
            val params = HashMap<String, String>()
            val uri = Uri.parse(url)
            for (name in uri.queryParameterNames) {
                params[name] = uri.getQueryParameters(name).lastOrNull() ?: ""
            }
            return params
        }
    }
}
