/*
 * Runs a liveness check on camera frames while a running flag is set, and relays the check's
 * callbacks to a FaceLivenessListener on the main thread. bind turns off device orientation and
 * audio, then builds an inner frame processor that owns a FrameBank and a LivenessCheckProcessor
 * and attaches it to the camera. unbind detaches that processor, clears the frame bank, releases
 * the check and drops the reference. Frames reach receiveFrames only between capture and stop.
 * Each check callback becomes a small event object that is posted to the main looper, where it
 * calls the matching listener method.
 */
package com.dalveren.multifunctionalcamera.usecase

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame
import com.dalveren.multifunctionalcamera.frameprocessor.FrameProcessor2
import com.dalveren.multifunctionalcamera.function.FaceLivenessFunction
import com.dalveren.multifunctionalcamera.function.FaceLivenessFunction.FaceLivenessListener
import com.dalveren.multifunctionalcamera.state.VideoCaptureState
import com.dalveren.silentlivenesscheckpw.LivenessCheckListener
import com.dalveren.livenesscheckaurora.core.FrameBank
import com.dalveren.silentlivenesscheckpw.core.LivenessCheckProcessor
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class FaceLivenessUseCase(
    function: FaceLivenessFunction
) : UseCase<FaceLivenessFunction>(function), VideoCaptureState {
    /**
     * Read once at construction. It may be null, because every event dispatch uses a safe call.
     */
    val settings: FaceLivenessListener? = function.getListener()
    private var processor: LivenessFrameProcessor? = null
    /**
     * Set by capture and stop, and read on the frame thread in processFrame.
     */
    private val running = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only clears the flag. The processor and frame bank are kept, so a later capture feeds frames
     * to the same check instance unless unbind runs in between.
     */
    override fun stop() {
        if (cameraView == null) {
            return
        }
        if (!running.get()) {
            return
        }
        running.set(false)
    }

    override fun capture() {
        if (cameraView == null) {
            return
        }
        if (running.get()) {
            return
        }
        running.set(true)
    }

    override fun bind(camera: CameraView) {
        camera.useDeviceOrientation = false
        camera.setAudio(Audio.OFF)
        val config = function.livenessConfig
        val context = camera.context
        // A new frame processor, and with it a new liveness check, is created on each bind and
        // registered through apply.
        processor = LivenessFrameProcessor(context).apply {
            camera.addFrameProcessor(this)
        }
    }

    override fun unbind() {
        // The processor is removed from the camera first, then its frame bank is cleared and the
        // check released. Nulling the reference makes the next bind build a fresh one.
        cameraView?.removeFrameProcessor(processor)
        processor?.let {
            it.frameBank.setFrame(null)
            it.processor.release()
        }
        processor = null
    }

    inner class LivenessFrameProcessor(
        context: Context
    ) : FrameProcessor2() {

        /**
         * This FrameBank is handed to the LivenessCheckProcessor below and cleared with
         * setFrame(null) in unbind.
         */
        val frameBank = FrameBank(null)

        val processor: LivenessCheckProcessor =
            LivenessCheckProcessor(
                function.livenessConfig,
                frameBank, context
            ).apply {
                // The adapter receives this frame processor so that every check callback is routed
                // through postEvent.
                setCheckListener(LivenessListenerAdapter(this@FaceLivenessUseCase, this@LivenessFrameProcessor))
            }

        fun postEvent(event: LivenessEvent) {
            // Whatever thread the check calls back on, the listener is invoked on the main thread,
            // in posting order.
            mainHandler.post {
                event.dispatch(settings)
            }
        }

        override fun processFrame(frame: CameraFrame) {

            if (!running.get()) {
                return
            }
            try {
                // Passes the raw frame buffer with its size, rotation and timestamp. Exceptions
                // are swallowed so a bad frame does not stop processing of later ones.
                processor.receiveFrames(
                    frame.data,
                    frame.size.width,
                    frame.size.height,
                    frame.rotation,
                    frame.timestamp
                )
            } catch (ignore: Exception) {

            }
        }
    }

    /**
     * Each event captures a callback's arguments so they can be replayed later on the main thread
     * against the current listener.
     */
    interface LivenessEvent {
        fun dispatch(listener: FaceLivenessListener?)
    }

    private class UuidEvent(val uuid: String) : LivenessEvent {
        override fun dispatch(listener: FaceLivenessListener?) {
            listener?.onGeneratedUUID(uuid)
        }
    }

    private class NativeLogEvent(val log: String) : LivenessEvent {
        override fun dispatch(listener: FaceLivenessListener?) {
            listener?.onNativeLog(log)
        }
    }

    private class ResultEvent(val code: Int, val uuid: String) : LivenessEvent {
        override fun dispatch(listener: FaceLivenessListener?) {
            listener?.onResult(code, uuid)
        }
    }

    /**
     * The saved file is converted to a file-scheme URI string before it reaches the listener.
     */
    private class CaptureImageEvent(val file: File) : LivenessEvent {
        override fun dispatch(listener: FaceLivenessListener?) {
            listener?.onCaptureImage(Uri.fromFile(file).toString())
        }
    }

    private class DebugFileEvent(val file: File, val fileName: String) : LivenessEvent {
        override fun dispatch(listener: FaceLivenessListener?) {
            listener?.onDebugFile(Uri.fromFile(file).toString(), fileName)
        }
    }

    private class StateChangedEvent(val state: Int) : LivenessEvent {
        override fun dispatch(listener: FaceLivenessListener?) {
            listener?.onStateChanged(state)
        }
    }

    /**
     * Maps each LivenessCheckListener callback one-to-one onto an event posted through the frame
     * processor.
     */
    private class LivenessListenerAdapter(
        private val owner: FaceLivenessUseCase,
        private val frameProcessor: LivenessFrameProcessor
    ) : LivenessCheckListener {
        override fun onGeneratedUUID(uniqueID: String) {
            frameProcessor.postEvent(UuidEvent(uniqueID))
        }

        override fun onNativeLog(str: String) {
            frameProcessor.postEvent(NativeLogEvent(str))
        }

        override fun onResult(i: Int, uuid: String) {
            frameProcessor.postEvent(ResultEvent(i, uuid))
        }

        /**
         * The integer argument is not forwarded; only the file reaches the listener.
         */
        override fun onSaveCaptureImage(file: File, i: Int) {
            frameProcessor.postEvent(CaptureImageEvent(file))
        }

        override fun onSaveDebugFile(file: File, filename: String) {
            frameProcessor.postEvent(DebugFileEvent(file, filename))
        }

        override fun onStateChanged(i: Int) {
            frameProcessor.postEvent(StateChangedEvent(i))
        }
    }
}
