package com.dalveren.app.apm.anr

import android.content.Intent
import com.dalveren.app.application.launch.LaunchFlags

/**
 * Decides whether a home launch takes part in the ANR launch option (HomeActivity asks before it
 * starts AnrTaskScheduler).
 */
object AnrLaunchChecker {

    /**
     * A launch that is not sampled, or whose intent is no ANR deep link (DeepLinkUtils), keeps the
     * normal start.
     */
    @JvmStatic
    fun shouldSkip(intent: Intent?): Boolean {
        return !LaunchFlags.sampled || !DeepLinkUtils.isAnrDeepLink(intent)
    }
}
