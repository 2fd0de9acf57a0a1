package com.dalveren.app.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.util.UrlHelper

/**
 * The links an activity was opened from and opens: getLaunchUri gives the referrer of the launch
 * (the app or page that sent the link), openUri hands a link to the app's deep-link entry,
 * ProxyActivity, which resolves short links and routes it.
 */
object UriManager {

    /** The referrer of [activity]'s launch; null when the system knows none. */
    @JvmStatic
    fun getLaunchUri(activity: Activity): Uri? = activity.referrer

    /** Opens [uri] through ProxyActivity; a null uri opens nothing. */
    @JvmStatic
    fun openUri(uri: Uri?, activity: Activity) {
        if (uri == null) return
        val intent = Intent(activity, ProxyActivity::class.java)
        intent.data = uri
        UrlHelper.startActivitySafely(activity, intent)
    }
}
