/*
 * RegionDiffApi.registerLoginCallback sets this as the login module's user listener, and on
 * completion it restarts the app at the splash screen.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.application.ShopeeApplication
import com.ixbevo.merge_common.services.user.CompletionCallback

class UserCompleteCallback : CompletionCallback {
    override fun onComplete()
    {
        ShopeeApplication.restartToSplash(false, null, null)
    }
}
