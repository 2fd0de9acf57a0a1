package com.dalveren.multifunctionalcamera.frameprocessor

import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor

/**
 * A CameraView frame processor that hands each byte-array frame to processFrame as a CameraFrame.
 * Frames held in other forms (Image on the Camera2 GPU path) are skipped. mirror tells whether the
 * frames come from a mirrored (front) camera; the frame itself does not say.
 */
abstract class FrameProcessor2(private val mirror: Boolean = false) : FrameProcessor {

    abstract fun processFrame(frame: CameraFrame)

    override fun process(frame: Frame) {
        if (frame.dataClass != ByteArray::class.java) return
        val data: ByteArray = frame.getData()
        processFrame(
            CameraFrame(data, frame.size, frame.rotationToUser, mirror, frame.time, frame.format)
        )
    }
}
