/*
 * Base for front-camera functions. FrontCameraBuilder fixes a front-facing CameraConfig whose
 * preview sizes come from SizeFilter4by3Max700, and the subclasses' builders hand configJson to
 * their constructors as the check configuration. FrontCameraListener holds the callbacks those
 * functions share.
 */
package com.dalveren.multifunctionalcamera.function

import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.size.Size
import com.dalveren.multifunctionalcamera.CameraConfig

open class FrontCameraFunction<T>(config: CameraConfig, livenessCheckConfig: String): CameraFunction<T>(config) {

    open class FrontCameraBuilder<T> : CameraFunctionBuilder<FrontCameraFunction<T>, FrontCameraBuilder<T>>() {
        var configJson = "{}"

        /**
         * Final, so subclass builders cannot change the front-facing camera or the preview size
         * filter.
         */
        final override fun createConfig(): CameraConfig {
            return CameraConfig().apply {
                facing = Facing.FRONT
                previewSize = SizeFilter4by3Max700()
            }
        }

        /**
         * Orders sizes largest area first for SizeFilter4by3Max700; for example, 480x640 (307200)
         * sorts ahead of 240x320 (76800).
         */
        class AreaDescendingComparator : Comparator<Size> {
            override fun compare(o1: Size, o2: Size): Int {
                val area1 = (o1.width * o1.height)
                val area2 = (o2.width * o2.height)
                return area2.compareTo(area1)
            }
        }
    }

    interface FrontCameraListener {
        fun onGeneratedUUID(uuid: String)
        fun onMessage(messageCode: String, message: String)
        fun onStatus(status: String)
        fun onResult(errorCode: Int, message: String)
        fun onNativeLog(log: String)
        fun onStateChanged(state: Int)
    }
}
