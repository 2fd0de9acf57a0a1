package com.dalveren.app.util.diff

import com.dalveren.app.application.ApplicationHelper
import com.ixbevo.merge_common.services.user.CompletionCallback

/**
 * Every completion sends the app back to the splash screen.
 */
class UserCompleteCallback : CompletionCallback {
    override fun onComplete()
    {
        ApplicationHelper.restartToSplash(false, null, null)
    }
}
