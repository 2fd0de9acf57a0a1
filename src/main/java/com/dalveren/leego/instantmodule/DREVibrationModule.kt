/*
 * Vibrates the device for a duration given by script. From Android O it uses a one-shot
 * VibrationEffect, and before O it uses the older call that takes only a duration. A null map, a
 * missing vibrator or any thrown error ends the call with no result and no log.
 */
package com.dalveren.leego.instantmodule

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.instantmodule.DREVibrationSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent(DREVibrationModule.MODULE_NAME)
class DREVibrationModule(context: InstantModuleContext) : DREVibrationSpec(context) {

    override fun vibrate(params: DREMap?) {
        if (params == null) {
            return
        }
        params.containsKey("duration")
        // Both vibrate paths take this value as milliseconds.
        val duration = params.getLong("duration")
        val amplitude = if (params.containsKey("amplitude")) params.getInt("amplitude") else 1
        try {
            val vibrator = coreContext?.context?.getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator != null) {
                    // A given amplitude is passed through as is; createOneShot requires 1 to 255
                    // or DEFAULT_AMPLITUDE and a positive duration, and throws otherwise, which
                    // the empty catch swallows.
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            duration,
                            if (params.containsKey("amplitude")) amplitude else VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                }
            } else {
                // Before O there is no amplitude control, so only the duration takes effect.
                vibrator?.vibrate(duration)
            }
        } catch (ignore: Throwable) {
        }
    }

    companion object {
        const val MODULE_NAME = "DREVibration"
    }
}
