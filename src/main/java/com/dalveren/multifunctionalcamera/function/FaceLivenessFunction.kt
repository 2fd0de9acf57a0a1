package com.dalveren.multifunctionalcamera.function

import com.dalveren.multifunctionalcamera.CameraConfig

class FaceLivenessFunction(config: CameraConfig,val livenessConfig: String) :
    FrontCameraFunction<FaceLivenessFunction.FaceLivenessListener>(config,livenessConfig) {
    class FaceLivenessBuilder : FrontCameraBuilder<FaceLivenessListener>() {

        /**
         * Passes configJson, which is "{}" unless it was assigned.
         */
        fun build(): FrontCameraFunction<FaceLivenessListener> {
            return FaceLivenessFunction(config,configJson)
        }
    }

    /**
     * Adds the saved files' callbacks to FrontCameraListener.
     */
    interface FaceLivenessListener : FrontCameraListener {
        /** A captured face image the checker saved, as a file URI. */
        fun onCaptureImage(uri: String)

        /** A debug file the checker saved, as a file URI, with its name. */
        fun onDebugFile(uri: String, fileName: String)
    }
}
