/*
 * Runs one of two deferred tasks, chosen by mode. Mode 0 hides the login flow's progress and
 * reports a network error built from code and the payload string to its login view. Any other mode
 * handles a fold posture change. On a device already stored as foldable it posts a posture event.
 * Otherwise, a posture above UNKNOWN marks the device as foldable in MMKV.
 */
package com.dalveren.app.ui.auth2.flow.v2

import com.renreren.common.ui.indexablerv.database.DebugConfig
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.device.fold.FoldPosture
import com.dalveren.luban.common.utils.device.fold.FoldableStatusCollector
import com.dalveren.luban.common.utils.device.fold.PostureEventBuilder
import com.dalveren.luban.common.utils.device.fold.WindowManagerEventBuilder

/**
 * What target and payload must be depends on mode: a LoginMultiMethodFlow and a String for 0, or a
 * FoldPosture and a Map<Int, Boolean> for any other value; a mismatch throws ClassCastException in
 * run.
 */
class BadgeNode(
    private val code: Int,
    private val mode: Int,
    private val target: Any,
    private val payload: Any
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val flow = target as LoginMultiMethodFlow
                flow.hideProgress()
                flow.loginSignUpView()?.onNetworkError(DebugConfig.formatError(code, payload as String))
            }
            else -> {
                val foldPosture = target as FoldPosture
                val postures = payload as Map<Int, Boolean>
                val isFoldableDevice = MmkvManager.getBoolean("is_device_foldable", false) ?: false
                LLog.info("FoldableStatusCollector", "onPostureChanged, isFoldableDevice=$isFoldableDevice")
                if (isFoldableDevice) {
                    runCatching {
                        // Posture keys are turned into strings, so a map of {1=true} is posted as
                        // {"1"=true}.
                        FoldableStatusCollector.post(PostureEventBuilder(foldPosture, code, postures.mapKeys { it.key.toString() }))
                    }.exceptionOrNull()?.let { LLog.error("FoldableStatusCollector", it) }
                } else if (foldPosture.postureId > FoldPosture.UNKNOWN.postureId) {
                    // a posture change on a device not yet known as foldable marks it as foldable
                    runCatching {
                        FoldableStatusCollector.post(WindowManagerEventBuilder)
                        // Both flags are written only after the post returns; if the post throws,
                        // runCatching skips the writes, is_device_foldable stays false, and the
                        // next posture change tries again.
                        MmkvManager.putValue("need_report_foldable", false)
                        MmkvManager.putValue("is_device_foldable", true)
                    }.exceptionOrNull()?.let { LLog.error("FoldableStatusCollector", it) }
                }
            }
        }
    }
}
