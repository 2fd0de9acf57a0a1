/*
 * Saves a new expiry of now plus expiryDurationMs to the store, but only while the app is in the
 * foreground. AuthenticationLifecycleCallback reads it back in the application-destroyed hook.
 */
package com.dalveren.app.authentication

import com.dalveren.app.application.ShopeeApplication
import com.ixbevo.network.gateway.manager.ServerTime

class ExpiryTimeSaveCoroutine : CancellableBlock {
    override suspend operator fun invoke() {
        if (!ShopeeApplication.getInstance().userComponent!!.activityLifecycleHub.isInBackground) {
            // save expiryTime only in foreground
            AuthenticationManager.store.putLong(
                "key_authentication_expiry_time",
                ServerTime.getInstance().now() + AuthenticationManager.expiryDurationMs,
            )
        }
    }
}
