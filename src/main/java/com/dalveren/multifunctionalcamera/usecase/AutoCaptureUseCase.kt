/*
 * Runs an auto-capture processor on live camera frames and relays its events to the function's
 * listener. bind configures the CameraView and attaches an inner frame analyzer. capture and stop
 * flip a shared flag that decides whether frames reach the processor, so nothing is analysed until
 * capture is called after bind. The processor reports through a listener whose methods post each
 * event to the main looper via dispatch. There the event is handed to the callback read from the
 * function, and unbind detaches the analyzer again.
 */
package com.dalveren.multifunctionalcamera.usecase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import com.facebook.react.uimanager.DisplayMetricsHolder
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Flash
import com.dalveren.iv.icautocapture.AutoCaptureListener
import com.dalveren.iv.icautocapture.AutoCaptureProcessor
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame
import com.dalveren.multifunctionalcamera.frameprocessor.FrameProcessor2
import com.dalveren.multifunctionalcamera.function.AutoCaptureFunction
import com.dalveren.multifunctionalcamera.function.AutoCaptureFunction.AutoCaptureListener2
import com.dalveren.multifunctionalcamera.state.VideoCaptureState
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class AutoCaptureUseCase(function: AutoCaptureFunction) :
    UseCase<AutoCaptureFunction>(function), VideoCaptureState {

    private var frameProcessor: AutoCaptureFrameAnalyzer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read once at construction, so dispatch keeps using this value even if a different listener
     * is assigned to the function later.
     */
    private val callback = function.callback
    /**
     * Gate shared between capture/stop and processFrame; it stays false until capture runs, so
     * frames from an attached analyzer are dropped.
     */
    private val enabled = AtomicBoolean(false)
    override fun stop() {
        if (cameraView == null || !enabled.get()) return
        enabled.set(false)
    }

    override fun bind(camera: CameraView) {
        camera.setUseDeviceOrientation(false)
        camera.setAudio(Audio.OFF)
        frameProcessor = AutoCaptureFrameAnalyzer(camera.context)
        frameProcessor?.let {
            camera.addFrameProcessor(it)
        }
    }

    override fun unbind() {
        // The enabled flag is not reset here, so if capture was never stopped, a later bind
        // resumes feeding frames to the new analyzer.
        cameraView?.removeFrameProcessor(frameProcessor)
        frameProcessor = null
    }

    override fun capture() {
        // Calling capture twice, or with no camera view, leaves the flag unchanged.
        if (cameraView == null || enabled.get()) return
        enabled.set(true)
    }

    internal inner class AutoCaptureFrameAnalyzer(context: Context) : FrameProcessor2() {
        /**
         * Starts at 1 but init replaces it with the display's pixel size, not the frame size; this
         * init runs before the processor property below is built.
         */
        var previewWidth = 1
        var previewHeight = 1

        init {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            DisplayMetricsHolder.setWindowDisplayMetrics(displayMetrics)
            previewWidth = displayMetrics.widthPixels
            previewHeight = displayMetrics.heightPixels
        }

        val processor: AutoCaptureProcessor = AutoCaptureProcessor(function.captureConfig, context, object : AutoCaptureListener {
            override fun onDetectQRCodeInfo(qrInfo: String) {
                dispatch {
                    it?.onDetectQRCodeInfo(qrInfo)
                }
            }

            override fun onInfo(uniqueID: String) {
                dispatch {
                    it?.onInfo(uniqueID)
                }
            }

            override fun onPreviewImageChange(bitmap: Bitmap) {
                // Preview images are not forwarded to the listener.
            }

            override fun onCornerChange(corners: IntArray) {
                dispatch { listener ->
                    listener?.onCornerChange(corners)
                }
            }

            override fun onFlashStateChange(open: Boolean) {
                // The torch is switched directly on the calling thread; only the listener
                // notification is posted to the main looper.
                cameraView?.flash = if (open) Flash.TORCH else Flash.OFF
                dispatch {
                    it?.onFlashStateChange(open)
                }
            }

            override fun onResult(result: Int) {
                var zipPath = ""
                var imagePath = ""
                var uuid = ""

                // Results 1 and 4 carry the output files; results 6 to 10 carry no UUID.
                if (arrayOf(1, 4).contains(result)) {
                    zipPath = processor.zipFilePath
                    imagePath = processor.imagePath
                    uuid = processor.uuid
                } else if (!arrayOf(6, 7, 8, 9, 10).contains(result)) {
                    uuid = processor.uuid
                }

                // For results other than 1 and 4, the empty paths are still passed through
                // Uri.fromFile; for example, result 7 sends an empty UUID, and result 2 sends the
                // processor's UUID with empty paths.
                dispatch { listener ->
                    listener?.onEvent(
                        result,
                        uuid,
                        Uri.fromFile(File(zipPath)).toString(),
                        Uri.fromFile(File(imagePath)).toString()
                    )
                }
            }

        })

        override fun processFrame(frame: CameraFrame) {
            // Frames arriving before capture or after stop are dropped without touching the
            // processor.
            if (!enabled.get()) return
            try {
                // The preview size passed here is the display's pixel size from init, given
                // alongside the frame's own size, rotation and mirror flag.
                processor.receiveFrames(
                    frame.data,
                    frame.size.width,
                    frame.size.height,
                    frame.rotation,
                    frame.mirror,
                    previewWidth,
                    previewHeight
                )
            } catch (e: Exception) {
                // A frame that fails to process is skipped.
            }
        }

        // Delivers an event to the function's listener on the main thread.
        fun dispatch(event: AutoCaptureEventDispatcher) {
            handler.post {
                event.deliver(callback)
            }
        }
    }

    fun interface AutoCaptureEventDispatcher {
        /**
         * Nullable because the callback read from the function may be null; every lambda passed to
         * dispatch uses a safe call.
         */
        fun deliver(listener: AutoCaptureListener2?)
    }
}
