/*
 * Gives JS a single vibrate call. It parses a JSON config string with Gson into VibrationConfig
 * and acts on its type. Type 0 gives a short light pulse, and every other type does nothing. Any
 * Throwable thrown during parsing, service lookup or vibration is caught and logged sampled, so
 * the call never fails on the JS side.
 */
package com.dalveren.sz.bizcommon.rn.vibration

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.bizcommon.logger.BizLogger

class VibrationHelperModule constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "VibrationHelperModule"
        const val TAG = "VibrationHelperModule"

        const val TYPE_LIGHT = 0
        const val LIGHT_DURATION = 25L
        /**
         * Amplitude on the VibrationEffect scale of 1 to 255; it is used only on API 26 and above.
         */
        const val LIGHT_AMPLITUDE = 75
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun vibrate(configStr: String?) {
        try {
            val vibrationConfig =
                GsonHolder.gson
                    .fromJson(configStr, VibrationConfig::class.java)
            val vibrator =
                reactApplicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            when (vibrationConfig.type) {
                TYPE_LIGHT -> {
                    // Below API 26 there is no amplitude control, so older devices vibrate for the
                    // same 25 ms at the default strength.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                LIGHT_DURATION,
                                LIGHT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(LIGHT_DURATION)
                    }
                }
                else -> {
                }
            }
        } catch (e: Throwable) {
            // Falls back to the tag when the exception has no message.
            BizLogger.logSampled(e.message ?: TAG)
        }
    }
}
