package com.dalveren.sharing

import android.app.Activity
import com.dalveren.sharing.model.ShareResult

/**
 * Guards a handler's share call: an unavailable handler yields code 2, and null or invalid data
 * yields a null-message result.
 */
suspend fun ShareHandler<Any>.shareCoroutine(activity: Activity, data: Any?): ShareResult {
    return if (isAvailable(activity)) {
        if (data != null && isValid(data)) {
            this.share(activity, data)
        } else {
            ShareResult.fromMessage(null)
        }
    } else {
        ShareResult(2, "Share is not available.")
    }
}
