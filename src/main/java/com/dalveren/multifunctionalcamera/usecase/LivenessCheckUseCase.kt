/*
 * Runs a liveness-check processor on camera frames and forwards its callbacks to the function's
 * listener on the main thread. bind sets up the CameraView and attaches an inner analyzer that
 * owns a FrameBank and the processor built on it. capture and stop toggle a shared flag that
 * decides whether frames are fed to the processor. Every processor callback goes through dispatch,
 * which posts to the main looper and delivers to the callback captured at construction. unbind
 * detaches the analyzer, clears its frame bank and releases the processor before dropping it.
 */
package com.dalveren.multifunctionalcamera.usecase

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.dalveren.livenesscheckaurora.LivenessCheckListener
import com.dalveren.livenesscheckaurora.core.FrameBank
import com.dalveren.livenesscheckaurora.core.LivenessCheckProcessor
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame
import com.dalveren.multifunctionalcamera.frameprocessor.FrameProcessor2
import com.dalveren.multifunctionalcamera.function.LivenessCheckFunction
import com.dalveren.multifunctionalcamera.function.LivenessCheckFunction.LivenessListener
import com.dalveren.multifunctionalcamera.state.VideoCaptureState
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class LivenessCheckUseCase(function: LivenessCheckFunction) :
    UseCase<LivenessCheckFunction>(function),
    VideoCaptureState {

    private var frameProcessor: LivenessFrameAnalyzer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Captured once, so dispatch delivers to this value even if the function's callback changes
     * later.
     */
    private val callback = function.callback
    private val enabled = AtomicBoolean(false)
    override fun stop() {
        if (cameraView == null || !enabled.get()) return
        enabled.set(false)
    }

    override fun bind(camera: CameraView) {
        camera.setUseDeviceOrientation(false)
        camera.setAudio(Audio.OFF)
        frameProcessor = LivenessFrameAnalyzer(camera.context)
        frameProcessor?.let {
            camera.addFrameProcessor(it)
        }
    }

    override fun unbind() {
        // The analyzer is detached from the camera first, so the frame bank is cleared and the
        // processor released only after it is no longer registered.
        cameraView?.removeFrameProcessor(frameProcessor)

        frameProcessor?.let {
            it.frameBank.setFrame(null)
            it.processor.release()
        }
        // enabled keeps its value, so if capture was never stopped, frames flow again after a new
        // bind.
        frameProcessor = null
    }

    override fun capture() {
        // Repeated calls, or calls without a camera view, leave the flag unchanged.
        if (cameraView == null || enabled.get()) return
        enabled.set(true)
    }

    internal inner class LivenessFrameAnalyzer(context: Context) : FrameProcessor2() {
        /**
         * Starts with no frame and is shared with the processor; unbind sets its frame back to
         * null.
         */
        val frameBank = FrameBank(null)
        val processor = LivenessCheckProcessor(function.livenessConfig, frameBank, context)

        override fun processFrame(frame: CameraFrame) {
            // Until capture sets the flag, frames are discarded before they reach the processor.
            if (!enabled.get()) return
            try {
                // Unlike auto-capture, the frame timestamp is passed here instead of a mirror flag
                // and a preview size.
                processor.receiveFrames(
                    frame.data,
                    frame.size.width,
                    frame.size.height,
                    frame.rotation,
                    frame.timestamp
                )
            } catch (e: Exception) {
                // A frame that fails to process is skipped.
            }
        }
        /**
         * Runs after frameBank and processor are initialised, because Kotlin runs initialisers in
         * declaration order.
         */
        init {
            processor.setCheckListener(object : LivenessCheckListener {
                override fun onResult(
                    result: Int,
                    code: Int,
                    detail: String?,
                    uniqueID: String
                ) {
                    dispatch {
                        it?.onResult(
                            result,
                            code,
                            detail,
                            uniqueID
                        )
                    }
                }

                override fun onStateChanged(state: Int) {
                    dispatch {
                        it?.onStateChanged(state)
                    }
                }

                // Files from the processor are passed on as file URI strings, here and in
                // onSaveCaptureImage.
                override fun onSaveDebugFile(file: File, filename: String) {
                    dispatch {
                        it?.onSaveDebugFile(Uri.fromFile(file).toString(), filename)
                    }
                }

                // Second onResult overload, carrying only a result and a UUID, forwarded to the
                // matching listener method.
                override fun onResult(result: Int, uuid: String) {
                    dispatch {
                        it?.onResult(result, uuid)
                    }
                }

                override fun onGeneratedUUID(uniqueID: String) {
                    dispatch {
                        it?.onGeneratedUUID(uniqueID)
                    }
                }

                override fun onSaveCaptureImage(file: File) {
                    dispatch { listener ->
                        listener?.onSaveCaptureImage(Uri.fromFile(file).toString())
                    }
                }

                override fun onExtraInfo(code: Int, info: String) {
                    dispatch {
                        it?.onExtraInfo(code, info)
                    }
                }

                override fun onColorChange(color: Int) {
                    dispatch {
                        it?.onColorChange(color)
                    }
                }

                override fun onNativeLog(str: String) {
                    dispatch {
                        it?.onNativeLog(str)
                    }
                }
            })
        }

        // Delivers an event to the function's listener on the main thread.
        fun dispatch(event: LivenessEventDispatcher) {
            handler.post {
                event.deliver(callback)
            }
        }
    }

    fun interface LivenessEventDispatcher {
        /**
         * Nullable because the captured callback may be null; each lambda calls it with a safe
         * call.
         */
        fun deliver(listener: LivenessListener?)
    }
}
