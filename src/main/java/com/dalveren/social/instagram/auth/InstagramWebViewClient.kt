/*
 * Intercepts page loads in an Instagram sign-in WebView. When a URL containing the client's
 * redirect URL appears, it returns the code or the error query parameters as the activity result
 * and finishes the activity. A bare Instagram home URL is answered by loading the auth URL again,
 * through a helper that may log and count the URL before loading it.
 */
package com.dalveren.social.instagram.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter
import com.dalveren.app.web.WebContext
import com.dalveren.social.instagram.InstagramClient

internal class InstagramWebViewClient (private val activity: Activity, private val client: InstagramClient,

) : WebContext() {

    /**
     * Read once at construction, so later changes to the client's redirect URL are not seen here.
     */
    private val redirectUrl: String = client.redirectURL

    companion object {
        @JvmStatic
        fun loadUrlWithCollect(view: WebView, url:String){
            try {
                val isToggle = androidx.appcompat.WebViewUsageSwitches.p

                if (isToggle) {
                    AppLogger.log("WebViewUsedCollect loadUrl webCollectToggle == " + isToggle)
                    val urlFull = view.javaClass.simpleName + " $ " + url.toString()
                    AppLogger.log("WebViewUsedCollect loadUrl  url == " + urlFull)
                    LifecycleEventCounter.countEvent(urlFull)
                }

                view.loadUrl(url)
            }catch (e: Exception){
                view.loadUrl(url)

            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        // Substring match, so the redirect URL followed by any query string is caught.
        if (url.contains(redirectUrl)) {
            val intent = Intent()
            val uri = Uri.parse(url)
            val code = uri.getQueryParameter("code")
            if (code != null) {
                intent.putExtra("code", code)
                activity.setResult(Activity.RESULT_OK, intent)
            } else {
                intent.putExtra("error", uri.getQueryParameter("error"))
                intent.putExtra("error_reason", uri.getQueryParameter("error_reason"))
                intent.putExtra("error_description", uri.getQueryParameter("error_description"))
                // Result code 3 with error extras; any of them may be null if absent from the URL.
                activity.setResult(3, intent)
            }
            activity.finish()
            return true
        } else if (url.matches("https?://(www.)?instagram.com/?".toRegex())) {
            loadUrlWithCollect(view, client.authManager().authUrl)
            return true
        }
        return false
    }
}
