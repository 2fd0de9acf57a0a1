package androidx.camera.core

import com.dalveren.app.ui.auth2.login.spp.SppLoginActivity
import text.LogHelper

/**
 * Posted tasks of the app's code that the shrinker put here; kind says whose body runs: 7 takes
 * the landing guide's welcome items to the SPP login screen (SppLandingCallback.onSuccess).
 */
class s1(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : Runnable {

    override fun run() {
        when (kind) {
            7 -> {
                val activity = target as SppLoginActivity
                val items = arg as List<*>
                // This version's SPP login screen takes no welcome items once built: an empty list
                // is a warning, any other is logged as the switch to the welcome view.
                if (items.isEmpty()) {
                    LogHelper.logError(activity.logTag, "SppLoginActivity loadRemoteData, carouselItems empty")
                } else {
                    LogHelper.logInfo(activity.logTag, "switchToWelcomeView " + items.size)
                }
            }
            else -> android.util.Log.i("camera.core.s1", "kind $kind has no work for $target")
        }
    }
}
