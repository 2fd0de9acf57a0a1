package com.dalveren.app.util

import android.os.Bundle
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The app's one analytics tracker: events go to Firebase Analytics, non-fatal errors to
 * Crashlytics, and both are told which user is logged in.
 */
class AnalyticsUserTracker private constructor() {

    /** Tags both services with the user's id; a logged-out user clears it. */
    fun setUser(info: UserInfo) {
        val userId = if (info.userId > 0) info.userId.toString() else null
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).setUserId(userId)
        FirebaseCrashlytics.getInstance().setUserId(userId ?: "")
    }

    fun logEvent(name: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).logEvent(name, params)
    }

    /** Adds the message to the log that goes with the next crash or non-fatal report. */
    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    /** Records the error as non-fatal, with the message logged before it when there is one. */
    fun reportNonFatal(throwable: Throwable, message: String?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        if (message != null) {
            crashlytics.log(message)
        }
        crashlytics.recordException(throwable)
    }

    /** Records the exception as non-fatal under the tag, when there is one. */
    fun logException(throwable: Throwable, tag: String?) {
        reportNonFatal(throwable, tag)
    }

    companion object {
        @JvmField
        val INSTANCE = AnalyticsUserTracker()

        val instance: AnalyticsUserTracker
            get() = INSTANCE
    }
}
