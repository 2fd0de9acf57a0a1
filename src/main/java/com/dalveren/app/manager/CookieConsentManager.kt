package com.dalveren.app.manager

import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalveren.app.application.ShopeeApplication

/**
 * Applies the user's cookie consent (categories of the cookie preferences) to the tracking SDKs:
 * analytics consent switches Firebase Analytics collection, marketing consent the Facebook SDK's
 * automatic app-event logging. The last values set are kept; null means not set yet.
 */
object CookieConsentManager {

    @Volatile
    @JvmStatic
    var analyticsConsent: Boolean? = null
        private set

    @Volatile
    @JvmStatic
    var marketingConsent: Boolean? = null
        private set

    @JvmStatic
    fun setAnalyticsConsent(enabled: Boolean) {
        analyticsConsent = enabled
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).setAnalyticsCollectionEnabled(enabled)
    }

    @JvmStatic
    fun setMarketingConsent(enabled: Boolean) {
        marketingConsent = enabled
        FacebookSdk.setAutoLogAppEventsEnabled(enabled)
    }
}
