/*
 * Creates the Play review manager from the application context, falling back to the application
 * object itself when that context is null.
 */
package com.dalveren.app.inappreview.addon

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.dalveren.app.application.ShopeeApplication

object ReviewManagerInitializer {
    operator fun invoke(): ReviewManager {
        val context = ShopeeApplication.getInstance().let {
            it.applicationContext ?: it
        }
        return ReviewManagerFactory.create(context)
    }
}
