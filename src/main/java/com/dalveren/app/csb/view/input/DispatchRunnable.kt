/*
 * Runs one of four actions, chosen by mark, on the untyped value, with input as its integer
 * argument. Mark 0 moves the amount field's cursor to input. Mark 1 removes a gesture callback
 * from the forwarder stored under input. Mark 2 scrolls a LinearLayoutManager to input. Any other
 * mark asks a PlayerPool for up to input players. If value is not the type its mark casts to, run
 * throws ClassCastException.
 */
package com.dalveren.app.csb.view.input

import android.text.TextUtils
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.fullload.business.gesture.FullLoadGestureCallback
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalveren.sz.mmsplayer.PlayerTypeConfig
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerModel
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool
import java.util.Objects

class DispatchRunnable(
    private val input: Int,
    private val mark: Int, private val value: Any
) : Runnable {
    /**
     * Builds the gesture-removal case, fixing mark at 1.
     */
    constructor(
        positionValue: Int,
        value: FullLoadGestureCallback
    ) : this(positionValue, 1, value)

    override fun run() {

        when (mark) {
            0 -> {
                (value as MoneyAmountInputView).etAmount.setSelection(input)
            }

            1 -> {
                val positionValue = input
                val value = value as FullLoadGestureCallback
                val activityDetectors = GestureRegistry.detectors
                // Any exception from the removal is caught and dropped, so a failure never reaches
                // the thread running this.
                runCatching {
                    call(activityDetectors, value, positionValue)
                }
            }

            2 -> {
                (value as LinearLayoutManager).scrollToPosition(input)
            }

            else -> {
                val maxCount = input
                val value = value as PlayerPool
                var count = 0
                var player: PlayerModel? = null
                // As a do-while it asks the pool at least once even when maxCount is 0 or less. It
                // stops when the pool returns null or count reaches maxCount. For example, with
                // maxCount 3 and a pool that always returns a player, the pool is called exactly 3
                // times.
                do {
                    val sdkTypeForScene = PlayerTypeConfig.getSdkTypeForScene(12401)
                    // Requests the SDK type when none is stored yet, then reads it again below.
                    if (sdkTypeForScene == null || TextUtils.isEmpty(sdkTypeForScene)) {
                        PlayerTypeConfig.requestSdkType(12401, false)
                    }
                    // A missing or non-numeric SDK type falls back to 0 instead of failing the
                    // loop.
                    val sdkType = try {
                        val sdkTypeValue = PlayerTypeConfig.getSdkTypeForScene(12401)
                        Objects.requireNonNull(sdkTypeValue)
                        Integer.parseInt(sdkTypeValue)
                    } catch (unused: Exception) {
                        0
                    }
                    player = value.maybeGetAndCreatePlayerModel(sdkType, false)
                    count++
                } while (player != null && count < maxCount)
            }
        }
    }

    /**
     * Detaches value from the forwarder registered under positionValue, and deletes that registry
     * entry once no observers remain.
     */
    private fun call(
        activityDetectors: HashMap<Int, GestureRegistry.GestureForwarder>,

        value: FullLoadGestureCallback, positionValue: Int
    ) {
        if (LLog.enabled) {
            LLog.verbose(
                "FullLoad_GestureManager",
                "remove gesture listener $value"
            )
        }
        // A key that maps to null is left in the registry, because isEmpty stays false in that
        // case.
        if (activityDetectors.containsKey(positionValue)) {
            var isEmpty = false
            val dispatcher = activityDetectors[positionValue]
            if (dispatcher != null) {
                dispatcher.observers.remove(value)
                if (dispatcher.observers.size == 0) {
                    isEmpty = true
                }
            }
            // Drop the dispatcher once its last observer is gone
            if (isEmpty) {
                activityDetectors.remove(positionValue)
            }
        }
    }
}
