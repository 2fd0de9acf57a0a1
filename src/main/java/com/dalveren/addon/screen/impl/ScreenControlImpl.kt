/*
 * Changes an activity's window for screen features: brightness goes through the window's layout
 * attributes, while screenshot blocking and keep-screen-on go through window flags. Each
 * brightness change reads the attributes, edits them and assigns them back, and that assignment is
 * what makes the window apply the new value.
 */
package com.dalveren.addon.screen.impl

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import com.dalveren.addon.screen.ScreenController
import com.dalveren.addon.screen.proto.AutoLockRequest
import com.dalveren.addon.screen.proto.BrightnessRequest
import com.dalveren.addon.screen.proto.SetSecureFlagRequest

class ScreenControlImpl : ScreenController {
    override fun resetBrightness(activity: Activity) {
        val params = activity.window.attributes
        // -1 is the value Android reads as no brightness override, so the window goes back to
        // following the user's system brightness.
        params.screenBrightness = -1f
        activity.window.attributes = params
    }

    override fun setSecureFlag(activity: Activity, data: SetSecureFlagRequest) {
        if (data.enabled) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun setBrightness(activity: Activity, data: BrightnessRequest) {
        val brightness = data.brightness
        // Values outside the range, such as 1.5 or -0.1, and NaN too, fail here with
        // IllegalArgumentException before the window is touched.
        require(brightness in 0.0f..1.0f) {
            "brightness must be between 0.0 to 1.0 (inclusive)"
        }
        val params = activity.window.attributes
        params.screenBrightness = brightness
        activity.window.attributes = params
    }

    override fun setAutoLock(context: Context, data: AutoLockRequest) {
        // Only an Activity has a window; any other Context leaves the call with nothing to change.
        val window = (context as? Activity)?.window ?: return
        // Auto lock enabled means the screen is no longer kept on
        if (data.enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
