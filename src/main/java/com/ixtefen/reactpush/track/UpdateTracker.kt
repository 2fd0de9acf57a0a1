/*
 * Records timed stages of an update session in one mutable PatchTrack and sends each finished
 * stage to the TrackCallback through report. A session opens with start, which sets the fromCache
 * flag; advance, finish, enterStep and endStep return early while that flag is false. Each stage
 * is timed from enterStep to endStep on the elapsedRealtime clock. finish closes the last stage,
 * reports an END stage and swaps in a new PatchTrack. Plugin stages are kept in separate records
 * keyed by plugin name, seeded from the session's fields and reported on their own.
 */
package com.ixtefen.reactpush.track

import android.os.SystemClock
import com.ixtefen.reactpush.PixelDensity

class UpdateTracker(private val reactTracker: TrackCallback) {
    private val logTag = "Update_Track:"
    /**
     * Holds the running session's state; finish replaces the object, so a reference read earlier
     * no longer sees later changes.
     */
    var current: PatchTrack = PatchTrack()
    private val code = 9035
    /**
     * Per-plugin records for the current session, cleared by each start that gets past the
     * fromCache check.
     */
    private val pluginRecords = mutableMapOf<String, PatchTrack>()

    @Synchronized
    fun start(
        platformVersion: Int,
        oldRnVersionName: String?,
        oldSnapshotId: String?,
        newRnVersionName: String?,
        newSnapshotId: String?,
        numberOfResumedShards: Int? = 0,
    ) {
        // A second start while a session is open is ignored, so the first call's versions and
        // start time are kept.
        if (current.fromCache) {
            return
        }
        pluginRecords.clear()
        current.platformVersion = platformVersion
        current.step = UpdateStage.START
        current.fromCache = true
        current.oldRnVersion = oldRnVersionName ?: ""
        current.oldSnapshotId = oldSnapshotId ?: ""
        current.newRnVersion = newRnVersionName ?: ""
        current.newSnapshotId = newSnapshotId ?: ""
        current.resumeCount = numberOfResumedShards?.toLong() ?: 0L
        // Starts the clock for the START stage; endStep measures the stage's duration from this
        // value.
        current.unzipTime = SystemClock.elapsedRealtime()
        current.releaseVersion = 0
    }

    fun moveTo(nextStep: UpdateStage) {
        advance(nextStep)
    }

    @Synchronized
    fun advance(nextStep: UpdateStage, errCode: Int = 0, errMsg: String? = "", extra: String? = "") {
        if (!current.fromCache) {
            return
        }
        // Closes and reports the current stage before opening the next, so each stage is reported
        // once with its own duration.
        endStep(errCode, errMsg, extra)
        enterStep(nextStep)
    }

    @Synchronized
    fun finish(errCode: Int = 0, errMsg: String? = "", extra: String? = "") {
        if (!current.fromCache) {
            return
        }
        endStep(errCode, errMsg, extra)
        // END is opened and closed at once, so the final report has an executeTime near zero and a
        // totalExecuteTime covering every stage of the session.
        enterStep(UpdateStage.END)
        endStep(errCode, errMsg, extra)
        current = PatchTrack()
    }

    @Synchronized
    fun enterStep(step: UpdateStage) {
        if (!current.fromCache) {
            return
        }
        // Clears the ended marker so the next endStep for this stage will report, and resets the
        // previous stage's result fields.
        current.fullPatch = false
        current.step = step
        current.unzipTime = SystemClock.elapsedRealtime()
        current.resultCode = 0
        current.resultMsg = ""
        current.extraPayload = ""
    }

    @Synchronized
    fun endStep(errCode: Int, errMsg: String?, extra: String?) {
        if (!current.fromCache) {
            return
        }
        // fullPatch marks the stage as already ended, so a repeated endStep neither reports nor
        // adds time a second time.
        if (current.fullPatch) {
            return
        }
        current.fullPatch = true
        current.patchTime = SystemClock.elapsedRealtime()
        // Example: a stage entered at 1,000 ms and ended at 1,250 ms gives an executeTime of 250,
        // which is added to totalExecuteTime.
        if (current.unzipTime != 0L) {
            current.executeTime = current.patchTime - current.unzipTime
            current.totalExecuteTime += current.executeTime
        }
        current.resultCode = errCode
        current.resultMsg = errMsg ?: ""
        current.extraPayload = extra ?: ""
        report(current)
    }

    /**
     * plugin步骤单独记录，
     * 整体执行时间还是使用整个更新流程的时间
     */
    fun advancePlugin(
        nextStep: UpdateStage,
        pluginName: String,
        errCode: Int = 0,
        errMsg: String? = "",
        extra: String? = ""
    ) {
        endPluginStep(errCode, pluginName, errMsg, extra)
        recordPluginStep(nextStep, pluginName)
    }

    fun recordPluginStep(
        step: UpdateStage,
        pluginName: String
    ) {
        // On the first call for a plugin, the record copies the session's versions, counts, plugin
        // list and release version; later calls reuse it and only restart its clock and change its
        // step.
        val track = pluginRecords.getOrPut(pluginName) {
            PatchTrack().apply {
                platformVersion = current.platformVersion
                oldRnVersion = current.oldRnVersion
                oldSnapshotId = current.oldSnapshotId
                newRnVersion = current.newRnVersion
                newSnapshotId = current.newSnapshotId
                totalPatchCount = current.totalPatchCount
                totalBundleCount = current.totalBundleCount
                totalAssetsCount = current.totalAssetsCount
                pluginList = current.pluginList
                releaseVersion = current.releaseVersion
            }
        }
        track.unzipTime = SystemClock.elapsedRealtime()
        track.step = step
        track.pluginName = pluginName
        pluginRecords[pluginName] = track
    }

    fun endPluginStep(
        errCode: Int,
        pluginName: String,
        errMsg: String?,
        extra: String?
    ) {
        // A plugin with no recorded step is skipped; there is no ended marker here, so each call
        // reports again, and plugin time is not added to totalExecuteTime.
        val track = pluginRecords[pluginName] ?: return
        track.patchTime = SystemClock.elapsedRealtime()
        if (track.unzipTime != 0L) {
            track.executeTime = track.patchTime - track.unzipTime
        }
        track.resultCode = errCode
        track.resultMsg = errMsg ?: ""
        track.extraPayload = extra ?: ""
        report(track)
    }

    fun report(patchTrack: PatchTrack) {
        // 跳过耗时为负的记录
        if (patchTrack.executeTime < 0) {
            return
        }
        // Both lists have a fixed order, so moving an entry changes which value sits at each
        // position handed to onProgress.
        val track = arrayListOf<Any>(
            patchTrack.oldRnVersion,
            patchTrack.oldSnapshotId,
            patchTrack.newRnVersion,
            patchTrack.newSnapshotId,
            patchTrack.resultMsg,
            patchTrack.extraPayload,
            patchTrack.pluginList,
            patchTrack.pluginName,
            patchTrack.releaseVersion.toString(),
        )
        val metrics = arrayListOf<Double>(
            patchTrack.trackVersion.toDouble(),
            patchTrack.platformVersion.toDouble(),
            patchTrack.totalPatchCount.toDouble(),          // update patch in total
            patchTrack.totalBundleCount.toDouble(),         // update bundle in total
            patchTrack.totalAssetsCount.toDouble(),         // update assets in total
            patchTrack.resumeCount.toDouble(),
            patchTrack.step.value.toDouble(),
            patchTrack.executeTime.toDouble(),
            patchTrack.totalExecuteTime.toDouble(),
            patchTrack.resultCode.toDouble(),
            patchTrack.patchResult.toDouble()
        )
        PixelDensity.logger.info(logTag + "$patchTrack")
        reactTracker.onProgress(code, metrics, track)
    }
}
