package com.dalveren.multifunctionalcamera.function

import com.dalveren.multifunctionalcamera.CameraConfig

class LivenessCheckFunction(config: CameraConfig,val livenessConfig: String) : FrontCameraFunction<LivenessCheckFunction.LivenessListener>(config,livenessConfig) {
    class LivenessCheckBuilder : FrontCameraBuilder<LivenessListener>() {
        /**
         * The builder passes its config and configJson. configJson stays "{}" unless it is
         * assigned before build.
         */
        fun build(): FrontCameraFunction<LivenessListener> {
            return LivenessCheckFunction(config, configJson)
        }
    }

    interface LivenessListener : FrontCameraListener {
        fun onColorChange(color: Int)
        fun onExtraInfo(type: Int, info: String)
        fun onResult(errorCode: Int, state: Int, info: String?, warn: String)

        /** A debug file the processor saved, as a file URI, with its name. */
        fun onSaveDebugFile(uri: String, filename: String)

        /** A captured face image the processor saved, as a file URI. */
        fun onSaveCaptureImage(uri: String)
    }
}
