/*
 * Models player playback as a small state machine and gives each move between states an integer
 * code. PlayerState.getNextState takes the current state, a StateTrigger and a PlayerReporter, and
 * returns the following state. The transitions map is keyed first by source state and then by
 * target state, and holds the integer code for that move. The two parts share only the PlayerState
 * values, and neither keeps any mutable state.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils

import com.dalveren.sz.mmsplayer.player.common.PlayerReporter
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger.ON_BUFFERING_TRIGGER_STATE_CHANGE
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger.ON_END_TRIGGER_STATE_CHANGE
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger.ON_ERROR_TRIGGER_STATE_CHANGE
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger.ON_PLAYING_TRIGGER_STATE_CHANGE
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger.PAUSE_TRIGGER_STATE_CHANGE
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions.StateTrigger.PLAY_TRIGGER_STATE_CHANGE

object PlayerStateTransitions {

    /**
     * These are the triggers fed to getNextState. A trigger that has no branch for the current
     * state leaves the state unchanged.
     */
    enum class StateTrigger {
        PLAY_TRIGGER_STATE_CHANGE,    // 播放
        PAUSE_TRIGGER_STATE_CHANGE,   // 暂停
        ON_PLAYING_TRIGGER_STATE_CHANGE,
        ON_ERROR_TRIGGER_STATE_CHANGE,
        ON_BUFFERING_TRIGGER_STATE_CHANGE,
        ON_END_TRIGGER_STATE_CHANGE
    }

    enum class PlayerState {
        STATE_UNKNOWN,
        STATE_BUFFERING,
        STATE_PAUSING,
        STATE_PLAYING,
        STATE_END,
        STATE_ERROR;

        /**
         * Matches the current state first and then the trigger, and every matched branch returns
         * at once. Any unmatched pair falls out of both when blocks to the final return this. From
         * UNKNOWN, PAUSING, ERROR and END, a PLAY trigger asks the player for its core state: 3
         * gives PLAYING and any other value gives BUFFERING. For example, STATE_PAUSING with
         * PLAY_TRIGGER_STATE_CHANGE and getCorePlayerState() returning 2 yields STATE_BUFFERING.
         */
        fun getNextState(change: StateTrigger, player: PlayerReporter): PlayerState {
            when (this) {
                STATE_UNKNOWN -> when {
                    change == PLAY_TRIGGER_STATE_CHANGE -> {
                        return if(player.getCorePlayerState() == 3) STATE_PLAYING else STATE_BUFFERING
                    }

                    change == PAUSE_TRIGGER_STATE_CHANGE -> {
                        return STATE_PAUSING
                    }

                    change == ON_ERROR_TRIGGER_STATE_CHANGE -> {
                        return STATE_ERROR
                    }
                }
                // BUFFERING has no branch for PLAY, ON_BUFFERING or ON_END, so those triggers keep
                // it in BUFFERING.
                STATE_BUFFERING -> when {
                    change == PAUSE_TRIGGER_STATE_CHANGE -> {
                        //缓冲中暂停
                        return STATE_PAUSING
                    }

                    change == ON_PLAYING_TRIGGER_STATE_CHANGE -> {
                        //缓冲完成开始播放
                        return STATE_PLAYING
                    }

                    change == ON_ERROR_TRIGGER_STATE_CHANGE -> {
                        //缓冲状态中有错误
                        return STATE_ERROR
                    }
                }
                // PLAYING is the only state with a move to END. PLAY and ON_PLAYING here leave it
                // PLAYING.
                STATE_PLAYING -> when {
                    change == PAUSE_TRIGGER_STATE_CHANGE -> {
                        //播放中暂停
                        return STATE_PAUSING
                    }

                    change == ON_ERROR_TRIGGER_STATE_CHANGE -> {
                        //播放中有错误
                        return STATE_ERROR
                    }

                    change == ON_BUFFERING_TRIGGER_STATE_CHANGE -> {
                        //播放中缓冲
                        return STATE_BUFFERING
                    }

                    change == ON_END_TRIGGER_STATE_CHANGE -> {
                        //播放完成
                        return STATE_END
                    }
                }
                // From PAUSING, only PLAY or an error moves the state. ON_PLAYING, ON_BUFFERING
                // and ON_END are ignored while paused.
                STATE_PAUSING -> when {
                    change == PLAY_TRIGGER_STATE_CHANGE -> {
                        return if(player.getCorePlayerState() == 3) STATE_PLAYING else STATE_BUFFERING
                    }

                    change == ON_ERROR_TRIGGER_STATE_CHANGE -> {
                        return STATE_ERROR
                    }
                }
                // ERROR is left only on PLAY. A further error, a PAUSE or a buffering trigger
                // keeps it in ERROR.
                STATE_ERROR -> when {
                    change == PLAY_TRIGGER_STATE_CHANGE -> {
                        return if(player.getCorePlayerState() == 3) STATE_PLAYING else STATE_BUFFERING
                    }
                }
                // END restarts on PLAY through the same core-state check as the other idle states.
                // PAUSE after the end keeps END.
                STATE_END -> when {
                    change == PLAY_TRIGGER_STATE_CHANGE -> {
                        return if(player.getCorePlayerState() == 3) STATE_PLAYING else STATE_BUFFERING
                    }
                    
                    change == ON_ERROR_TRIGGER_STATE_CHANGE -> {
                        return STATE_ERROR
                    }
                }
            }
            // Reached for every state and trigger pair without a branch, so such triggers act as
            // no-ops rather than errors.
            return this
        }
    }
    // 各状态转换到目标状态时对应的编码
    val transitions = hashMapOf(
        PlayerState.STATE_UNKNOWN to hashMapOf(
            PlayerState.STATE_BUFFERING to 1,
            PlayerState.STATE_PLAYING to 2,
            PlayerState.STATE_ERROR to 6),

        PlayerState.STATE_BUFFERING to hashMapOf(
            PlayerState.STATE_PAUSING to 34,
            PlayerState.STATE_PLAYING to 32,
            PlayerState.STATE_ERROR to 36),

        PlayerState.STATE_PAUSING to hashMapOf(
            PlayerState.STATE_BUFFERING to 1,
            PlayerState.STATE_PLAYING to 2,
            PlayerState.STATE_ERROR to 6),

        PlayerState.STATE_PLAYING to hashMapOf(
            PlayerState.STATE_BUFFERING to 71,
            PlayerState.STATE_PAUSING to 74,
            PlayerState.STATE_END to 75,
            PlayerState.STATE_ERROR to 76),

        PlayerState.STATE_END to hashMapOf(
            PlayerState.STATE_BUFFERING to 1,
            PlayerState.STATE_PLAYING to 2,
            PlayerState.STATE_ERROR to 6),

        PlayerState.STATE_ERROR to hashMapOf(
            PlayerState.STATE_BUFFERING to 1,
            PlayerState.STATE_PLAYING to 2))
}
