/*
 * Turns player state triggers into PlayerListener callbacks in one of two modes, picked per
 * instance by an experiment flag. In the new mode, onStateChanged asks the current PlayerState for
 * its successor, looks up a packed event code in PlayerStateTransitions.transitions, dispatches
 * its digits, then stores the new state. In that mode notifyError goes through the same path as an
 * error trigger and notifyPlaying does nothing. In the old mode the notify methods call the
 * listener directly and state changes are ignored.
 */
package com.dalveren.sz.mmsplayer.player.common

import android.os.Bundle

import com.dalveren.sz.mmsplayer.player.MmsPlayer
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.PlayerState
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger
import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener
import com.dalveren.sz.mmsplayercommon.util.MmsLogger
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig

class CallbackDelegate {
    @JvmField
    val useNewCallback =
        PlayerExperimentConfig.getIntValue(-1, "mms_use_new_callback") > 0 // 默认关闭
    private var currentPlaybackState: PlayerState = PlayerState.STATE_UNKNOWN

    /** Whether the last state change left the player buffering (onBuffering already sent). */
    val isBuffering: Boolean
        get() = currentPlaybackState == PlayerState.STATE_BUFFERING

    private var lastProgress = 0

    private val TAG = "${hashCode()}CallbackDelegate@"

    @JvmField
    var playerViewListener: PlayerListener? = null
    var skipDuplicateProgress = false

    // Each decimal digit of callbackEvent is one event; higher digits are dispatched first
    fun dispatchCallbackEvent(
        callbackEvent: Int,
        iPlayer: PlayerReporter,
        extras: Bundle?
    ) {
        // For example, 123 keeps 3 here and passes 12 to the recursion first, so the calls are
        // onBuffering, onPlaying, then onBufferEnd. Digits 0, 8 and 9 dispatch nothing.
        val event = callbackEvent % 10
        val remainEvent = callbackEvent / 10
        if (remainEvent > 0) {
            dispatchCallbackEvent(remainEvent, iPlayer, extras)
        }
        when (event) {
            1 -> playerViewListener?.onBuffering()
            2 -> playerViewListener?.onPlaying()
            3 -> playerViewListener?.onBufferEnd()
            4 -> playerViewListener?.onPause()
            5 -> playerViewListener?.onEnd()
            6 -> playerViewListener?.onError(
                extras?.getInt("errCode") ?: 0,
                extras?.getString("errMsg")
            )
            7 -> {
                // Progress is sent only when playState equals 3, and the cast needs the reporter
                // to be an MmsPlayer.
                if (iPlayer.playState == 3) {
                    iPlayer as MmsPlayer
                    notifyProgress(iPlayer.duration.toInt(), iPlayer.position.toInt())
                }
            }
        }
    }

    fun notifyError(errorCode: Int, message: String?, player: PlayerReporter) {
        if (useNewCallback) {
            val extras = Bundle()
            extras.putInt("errCode", errorCode)
            extras.putString("errMsg", message)
            onStateChanged(StateTrigger.ON_ERROR_TRIGGER_STATE_CHANGE, player, extras)
        } else {
            playerViewListener?.onError(errorCode, message)
        }
    }

    fun notifyPlaying() {
        if (useNewCallback) {
            return
        }
        playerViewListener?.onPlaying()
    }

    fun notifyProgress(total: Int, current: Int) {
        if (current < 0) {
            return
        }
        // The old mode reports in any state, while the new mode reports only while PLAYING. Zero
        // is never sent, and with skipDuplicateProgress a repeated position is dropped, so 5000
        // followed by 5000 gives a single call.
        if (!useNewCallback || currentPlaybackState == PlayerState.STATE_PLAYING) {
            if (current > 0) {
                if (lastProgress != current || !skipDuplicateProgress) {
                    playerViewListener?.onProgress(total, current)
                    lastProgress = current
                }
            }
        }
    }

    internal fun onStateChanged(change: StateTrigger, player: PlayerReporter, extras: Bundle?) {
        if (!useNewCallback) return

        val nextPlaybackState = currentPlaybackState.getNextState(change, player)
        val callbackEvent =
            PlayerStateTransitions.transitions[currentPlaybackState]?.get(nextPlaybackState) ?: 0

        MmsLogger.logWithTag(
            TAG,
            "onStateChanged, change = $change, mCurrentPlaybackState = $currentPlaybackState, nextPlaybackState = $nextPlaybackState, callbackEvent = $callbackEvent"
        )

        dispatchCallbackEvent(callbackEvent, player, extras)

        // The state is stored after dispatch, so listeners that read isBuffering during the
        // callbacks still see the previous state.
        currentPlaybackState = nextPlaybackState
    }

    fun onPlayerChange(change: StateTrigger, player: PlayerReporter) {
        onStateChanged(change, player, null)
    }
}
