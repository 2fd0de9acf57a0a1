/*
 * Defers one of two jobs, picked by the constructor used: adding a playback tracking event built
 * from play info, VOD data and a track data store, or passing an error code, message and data to
 * an auth callback. Both constructors fill the same target, payload and extra fields with
 * different types and set taskType, and run() casts those fields back according to taskType.
 */
package com.dalveren.sz.mmsplayer.strategy.tracker.reporter

import com.dalveren.livetechtrackreport.data.TrackDataStore
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon
import com.dalnezo.biz.spp.auth.AuthResponseCallback
import java.io.Serializable

class ReportTask : Runnable {

    private val TASK_TYPE_VOD = 0x0
    private val TASK_TYPE_OPT = 0x1

    /**
     * Chooses the branch in run(); the types held by target, payload and extra depend on it.
     */
    val taskType: Int
    val code: Int
    val target: Any?
    val payload: Serializable
    val extra: Any?

    constructor(code: Int, playInfo: PlayInfo, vodCommon: VodCommon, extra: TrackDataStore) {
        this.taskType = TASK_TYPE_VOD
        this.code = code
        this.target = playInfo
        this.payload = vodCommon

        this.extra = extra
    }

    constructor(commonProps: AuthResponseCallback<*>?, code: Int, errorMsg: String, errorData: String) {
        this.taskType = TASK_TYPE_OPT
        this.code = code
        this.target = commonProps
        this.payload = errorMsg
        this.extra = errorData
    }

    override fun run() {
        when (taskType) {
            TASK_TYPE_VOD -> {
                // This cast holds because only the playback constructor sets TASK_TYPE_VOD, and
                // that constructor stores a VodCommon here.
                val vodCommon = payload as VodCommon
                // Any Throwable from building the extra info or adding the event is caught, so the
                // executing thread never sees it.
                try {
                    TrackerUtils.addTrackingEvent(
                        code,
                        10123,
                        target as PlayInfo,
                        0,
                        vodCommon.traceId,
                        LoggerHolder.buildExtraInfo(extra as TrackDataStore, vodCommon)
                    )
                } catch (e: Throwable) {
                    e.toString()
                }
            }
            else -> {
                (target as AuthResponseCallback<*>?)?.let {
                    it.onError(code, payload as String, extra as String)
                }
            }
        }
    }
}
