package com.dalveren.app.inappreview.addon

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.d
import com.google.android.play.core.review.g
import com.dalveren.app.application.ShopeeApplication

object ReviewManagerInitializer {
    operator fun invoke(): ReviewManager {
        // The application context, or the application itself as a fallback, keeps the
        // ReviewManager from holding an Activity.
        val context = ShopeeApplication.getInstance().let {
            it.applicationContext ?: it
        }.let { itContext -> g(itContext) }
        return d(context)
    }
}
