/*
 * Declares the auto-capture camera function. Its builder supplies a back-facing CameraConfig whose
 * preview sizes are chosen by SizeFilter16by9, and AutoCaptureListener2 lists the callbacks a
 * client receives.
 */
package com.dalveren.multifunctionalcamera.function

import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.size.Size
import com.dalveren.multifunctionalcamera.CameraConfig

class AutoCaptureFunction(config: CameraConfig, val captureConfig: String) :
    CameraFunction<AutoCaptureFunction.AutoCaptureListener2>(config) {

    class AutoCaptureBuilder : CameraFunctionBuilder<AutoCaptureFunction, AutoCaptureBuilder>() {
        /**
         * Defaults to an empty JSON object when no configuration is given.
         */
        var configJson = "{}"

        override fun createConfig(): CameraConfig {
            return CameraConfig().apply {
                facing = Facing.BACK
                previewSize = SizeFilter16by9()
            }
        }

        /**
         * Sorts sizes by area, largest first: 1920x1080 (2073600) comes before 1280x720 (921600).
         * SizeFilter16by9 also uses it to order its matches.
         */
        class AreaDescendingComparator : Comparator<Size> {
            override fun compare(o1: Size, o2: Size): Int {
                val area1 = (o1.width * o1.height)
                val area2 = (o2.width * o2.height)
                // Comparing area2 to area1, rather than the reverse, is what makes the order
                // descending.
                return area2.compareTo(area1)
            }
        }

    }

    interface AutoCaptureListener2 {

        fun onCornerChange(corners: IntArray)
        fun onEvent(code: Int, event: String, info: String, data: String)
        fun onInfo(info: String)
        fun onDetectQRCodeInfo(qrCodeInfo: String)
        fun onFlashStateChange(flash: Boolean)

    }

}
