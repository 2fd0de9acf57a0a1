/*
 * Decodes barcodes from camera frames, but only while a scanning flag is set, and reports the
 * results to callbacks and an optional monitor. bind attaches an inner frame processor to the
 * CameraView. capture turns the flag on and stop turns it off. processFrame skips frames until the
 * flag is set. Each frame that gets through goes to the extractor, with the configured region when
 * there is one. On a hit, the flag is cleared, the codes are posted to the main thread, timing
 * goes to the callback and the monitor's metrics are updated. Failed frames feed duration
 * statistics instead.
 */
package com.dalveren.multifunctionalcamera.usecase

import android.os.Handler
import android.os.Looper
import com.otaliastudios.cameraview.CameraView
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame
import com.dalveren.multifunctionalcamera.frameprocessor.FrameProcessor2
import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor
import com.dalveren.multifunctionalcamera.state.VideoCaptureState
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class BarcodeScanUseCase(
    function: BarcodeScanFunction
) : UseCase<BarcodeScanFunction>(function), VideoCaptureState {
    /**
     * The !! throws while the use case is being constructed if the function has no barcodeHandler.
     */
    private val scanner: BarCodeExtractor = function.barcodeHandler!!

    private val callback = function.captureFunction

    private val monitor = function.reactMonitor

    /**
     * Written by capture and stop on the caller's thread and read on the frame-processing thread,
     * so it is an AtomicBoolean.
     */
    val scanning = AtomicBoolean(false)

    inner class BarcodeFrameProcessor : FrameProcessor2() {

        val options = function.getListener()

        private val mainHandler = Handler(Looper.getMainLooper())

        override fun processFrame(frame: CameraFrame) {
            // Drops frames that arrive before capture, after stop, or after a successful decode.
            if (!scanning.get()) {
                return
            }
            try {
                decodeFrame(frame)
            } catch (ignore: Exception) {
                monitor?.let {
                    it.metrics.apply {
                        errorMessage = ignore.message ?: ""
                        scanError = 1
                    }
                }
            }
        }

        private fun decodeFrame(frame: CameraFrame) {
            monitor?.let {
                it.metrics.startScanTime = System.currentTimeMillis()
                // -1L means no scan has started yet, so firstScanTime keeps the start time of the
                // first decoded frame only.
                if (it.metrics.firstScanTime == -1L) {
                    it.metrics.firstScanTime = it.metrics.startScanTime
                }
                it.listener?.start()
            }

            val startTime = System.currentTimeMillis()
            val result =
                scanner.extract(frame, if (function.config.hasRegion) function.config.region else null)
            val endTime = System.currentTimeMillis()
            val time = endTime - startTime
            if (result.hasCodes()) {
                // Clearing the flag before posting gives one result per capture, because capture()
                // must be called again to resume.
                scanning.set(false)
                val qr = result.qrCodes
                val bar = result.barCodes
                val uri = result.imageURI
                // Results are delivered through a main-looper Handler, so the runnable runs on the
                // UI thread rather than the frame thread.
                mainHandler.post(QrCodeResultRunnable(this@BarcodeScanUseCase, this, qr, bar, uri))
                callback?.onTimestamp(time)
                callback?.onFlashChanged(true)

                monitor?.let { monitored ->
                    try {
                        monitored.metrics.scanIndex += 1
                        monitored.metrics.finishMethod = result.scannerType
                        monitored.metrics.finishScanTime = System.currentTimeMillis()
                        if (qr.isNotEmpty()) monitored.metrics.qrCodeInfo = qr.toString()
                        // result.startTime goes to startScanTime when finishMethod is 1 and to
                        // backupMethodStartScanTime when it is 2. Any other value updates neither
                        // field.
                        when (monitored.metrics.finishMethod) {
                            1 -> monitored.metrics.startScanTime = result.startTime
                            2 -> monitored.metrics.backupMethodStartScanTime = result.startTime
                        }
                        monitored.metrics.markReported()
                        monitored.listener?.report(monitored.metrics)
                    } catch (ignore: Exception) {
                    }
                }
            } else {

                callback?.onTimestamp(time)
            }

            monitor?.let { monitored ->
                val success = result.hasCodes()
                monitored.listener?.reset()
                // Failed scan durations are collected up to a fixed count and summarized as JSON
                if (!success && monitored.scanTimes.size < 2000) {
                    monitored.metrics.failCount++
                    monitored.scanTimes.add(time)
                    try {
                        // The average and the percentiles are recomputed over the whole list on
                        // every failed frame.
                        val averageTime = monitored.scanTimes.average()
                        val json = JSONObject()
                        json.put("failAvg", averageTime)
                        json.put("failP50", monitored.percentile(50))
                        json.put("failP80", monitored.percentile(80))
                        json.put("failP90", monitored.percentile(90))
                        monitored.metrics.failDuration = json.toString()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
    }

    val frameProcessor = BarcodeFrameProcessor()

    override fun bind(camera: CameraView) {
        camera.addFrameProcessor(frameProcessor)
    }

    override fun unbind() {
        cameraView?.removeFrameProcessor(frameProcessor)
    }

    override fun capture() {
        // Returns early when no camera view is bound or a scan is already running, so onStart
        // fires once per scanning session.
        if (cameraView == null) {
            return
        }
        if (scanning.get()) {
            return
        }
        scanning.set(true)
        callback?.onStart()
    }

    override fun stop() {
        if (cameraView == null) {
            return
        }
        // onFlashChanged(false) is sent only when a scan was actually running.
        if (!scanning.get()) {
            return
        }
        scanning.set(false)

        callback?.onFlashChanged(false)
    }


}
