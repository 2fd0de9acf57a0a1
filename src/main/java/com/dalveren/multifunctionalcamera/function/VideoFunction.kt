package com.dalveren.multifunctionalcamera.function

import com.otaliastudios.cameraview.controls.Mode
import com.dalveren.multifunctionalcamera.CameraConfig
import java.io.File

/**
 * Records a video to a file in cacheDir (null: the app cache folder).
 */
class VideoFunction(config: CameraConfig) : CameraFunction<VideoFunction.VideoCallback>(config) {

    @JvmField
    var cacheDir: File? = null

    class CameraFunctionBuilder : CameraFunction.CameraFunctionBuilder<VideoFunction, CameraFunctionBuilder>() {
        override fun createConfig(): CameraConfig = CameraConfig().apply { mode = Mode.VIDEO }
    }

    interface VideoCallback {
        fun onRecordingStarted()
        fun onVideoTaken()
        fun onRecordingEnded()
        fun onVideoFailed()
    }
}
