/*
 * Keeps one BundleTrack per bundle name in tracks, times each step with
 * SystemClock.elapsedRealtime(), and sends each finished step to reactTracker.onProgress under
 * eventCode. A bundle must first be registered by startTrack or startTracks; the other methods
 * that take a bundle name do nothing for names without a track. The usual order is startTrack,
 * then finishTrack and setStep for each stage (or finishAndSetStep and setStepForAll), then
 * endTrack, which reports twice and removes the entry. The finished flag stops a step from being
 * reported twice until setStep opens the next one. Every change to tracks runs under this
 * instance's lock.
 */
package com.ixtefen.reactpush.track

import android.os.SystemClock
import com.ixtefen.reactpush.PixelDensity

/***
 * tracks the load steps of each bundle and reports every finished step
 * through the track callback
 */
class ReactLoadTracker(
        val reactTracker: TrackCallback, // get the tracker
) {

    val logTag = "Load_Track:"
    /**
     * Copied into a BundleTrack only in startTrack, so it must be set before tracks start; later
     * changes do not reach existing tracks.
     */
    var rnVersion: String = ""
    val eventCode: Int = 9034
    val tracks = HashMap<String, BundleTrack>()

    fun reportTrack(c: BundleTrack) {
        // Reports with a negative executeTime are dropped.
        if (c.executeTime < 0) {
            return
        }
        // The strings and numbers go out as two positional lists, so reordering either list
        // changes which value fills each slot for the receiver.
        val strings = arrayListOf(c.pageName, c.bundleName, c.rnVersion, c.resultMsg, c.extraPayload)
        val ints = arrayListOf<Double>(
                c.trackVersion.toDouble(),
                c.platformVersion.toDouble(),
                c.downloadType.toDouble(),
                c.bundleCount.toDouble(),
                c.step.value.toDouble(),
                c.executeTime.toDouble(),
                c.totalExecuteTime.toDouble(),
                c.resultCode.toDouble(),
        )
        PixelDensity.logger.info("$logTag$c")
        reactTracker.onProgress(eventCode, ints, strings)
    }

    @Synchronized
    fun setStep(bundleName: String, step: BundleStage) {
        val c = tracks[bundleName] ?: return
        // Opening a step clears finished and the result fields but keeps executeTime and
        // totalExecuteTime, so the running total carries across steps.
        c.finished = false
        c.step = step
        c.stepStartTime = SystemClock.elapsedRealtime()
        c.resultCode = 0
        c.resultMsg = ""
        c.extraPayload = ""
        tracks[bundleName] = c
    }

    /**
     * Records the downloaded size of a bundle in its track; it is reported with every later step.
     * Unknown bundles are ignored.
     */
    @Synchronized
    fun updateBundleSize(bundleName: String, size: Long) {
        tracks[bundleName]?.bundleCount = size
    }

    @Synchronized
    fun startTracks(pageName: String, downloadType: Int, platformVersion: Int, bundleNames: List<String>) {
        bundleNames.forEach { startTrack(downloadType, platformVersion, it, pageName) }
    }

    fun setStepForAll(bundleNames: List<String>, nextStep: BundleStage) {
        // Closes each bundle's current step with code 0 before opening nextStep; the inner
        // synchronized block takes the same lock again, which the thread already holds.
        synchronized(this) {
            bundleNames.forEach {
                synchronized(this) {
                    finishTrack(0, it, "", "")
                    setStep(it, nextStep)
                }
            }
        }

    }

    @Synchronized
    fun startTrack(downloadType: Int, platformVersion: Int, bundleName: String, pageName: String) {
        // A bundle that is already tracked keeps its original page, download type and start time.
        if (tracks[bundleName] != null) {
            return
        }
        val c = BundleTrack(bundleName, downloadType)
        c.platformVersion = platformVersion
        c.rnVersion = rnVersion
        c.pageName = pageName
        c.step = BundleStage.START
        c.stepStartTime = SystemClock.elapsedRealtime()
        tracks[bundleName] = c
        PixelDensity.logger.info("$logTag start track: ${c.bundleName}")
    }

    fun endTracks(code: Int, msg: String?, bundleNames: List<String>) {
        // Passes an empty extraPayload where endTracksWithDefaults defaults to null; finishTrack
        // turns both into an empty string.
        endTracksWithDefaults(bundleNames, code, msg, "")
    }

    @Synchronized
    @JvmOverloads
    fun endTracksWithDefaults(bundleNames: List<String>, code: Int = 0, msg: String? = "", extraPayload: String? = null) {
        bundleNames.forEach { endTrack(code, it, msg, extraPayload) }
    }

    @JvmOverloads
    fun endTrackWithDefaults(bundleName: String, code: Int = 0, msg: String? = "", extraMsg: String? = null) {
        endTrack(code, bundleName, msg, extraMsg)
    }

    @Synchronized
    fun endTrack(code: Int, bundleName: String, msg: String?, extraMsg: String?) {
        if (tracks[bundleName] == null) {
            return
        }
        // Reports the open step if it is not yet finished, then opens END and reports it at once,
        // so END's executeTime is the short gap between the two calls. Removing the entry
        // afterwards makes later calls for this name do nothing until startTrack runs again.
        finishTrack(code, bundleName, msg, extraMsg)
        setStep(bundleName, BundleStage.END)
        finishTrack(code, bundleName, msg, extraMsg)

        tracks.remove(bundleName)
        PixelDensity.logger.info("$logTag end track: $bundleName")
    }

    @Synchronized
    fun finishAndSetStep(bundleName: String, nextStep: BundleStage, msg: String? = "", extraMsg: String? = null) {
        // Does for one bundle what setStepForAll does for a list: close the current step with code
        // 0, then open nextStep.
        finishTrack(0, bundleName, msg, extraMsg)
        setStep(bundleName, nextStep)
    }

    @Synchronized
    @JvmOverloads
    fun finishTrackWithDefaults(bundleName: String, code: Int = 0, msg: String? = "", extraPayload: String? = null) {
        finishTrack(code, bundleName, msg, extraPayload)
    }

    @Synchronized
    fun finishTrack(code: Int, bundleName: String, msg: String?, extraPayload: String?) {
        val c = tracks[bundleName] ?: return
        if (c.finished) {
            return
        }
        c.finished = true
        val endTime = SystemClock.elapsedRealtime()
        val startTime = c.stepStartTime
        // A stepStartTime of 0 means no step was ever timed; then executeTime keeps its previous
        // value. Example: a step opened at 1000 ms and finished at 1250 ms gives executeTime 250
        // and adds 250 to totalExecuteTime.
        if (startTime != 0L) {
            c.executeTime = endTime - startTime
            c.totalExecuteTime += c.executeTime
        }
        c.resultCode = code
        c.resultMsg = msg ?: ""
        c.extraPayload = extraPayload ?: ""
        tracks[bundleName] = c
        reportTrack(c)
    }
}
