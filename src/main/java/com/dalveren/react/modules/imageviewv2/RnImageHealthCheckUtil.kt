package com.dalveren.react.modules.imageviewv2

import android.net.Uri
import android.util.Log

/**
 * Checks the first source uri that an image view was given once its test id is known: a blank uri
 * or one without a scheme can't load, so it is kept on the view as pendingUri and logged.
 */
object RnImageHealthCheckUtil {

    fun check(view: ShopeeImageView, uri: String) {
        if (uri.isBlank() || Uri.parse(uri).scheme.isNullOrEmpty()) {
            view.pendingUri = uri
            Log.w("RnImageHealthCheck", "image view ${view.id} has an unusable uri: '$uri'")
        }
    }
}
