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
     * Adds no callbacks beyond FrontCameraListener.
     */
    interface FaceLivenessListener : FrontCameraListener
}
