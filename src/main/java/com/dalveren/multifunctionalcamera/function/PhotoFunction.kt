package com.dalveren.multifunctionalcamera.function

import com.otaliastudios.cameraview.CameraException
import com.dalveren.multifunctionalcamera.CameraConfig
import java.io.File

/**
 * Takes a photo and writes it, with a thumbnail, to files. width/height bound the photo's
 * smaller/larger edge and fullWidth/fullHeight/fullQuality the thumbnail's (0 takes the photo's);
 * orientation, when set, is the orientation the host wants the photo turned to.
 */
class PhotoFunction(config: CameraConfig) : CameraFunction<PhotoFunction.PhotoCallback>(config) {

    enum class Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    @JvmField
    var orientation: Orientation? = null

    @JvmField
    var width = 0

    @JvmField
    var height = 0

    @JvmField
    var quality = 100

    @JvmField
    var fullWidth = 0

    @JvmField
    var fullHeight = 0

    @JvmField
    var fullQuality = 0

    @JvmField
    var crop = false

    /** Folder of the written files; null writes to the app cache folder. */
    @JvmField
    var cacheDir: File? = null

    class CameraFunctionBuilder : CameraFunction.CameraFunctionBuilder<PhotoFunction, CameraFunctionBuilder>() {
        fun build(): PhotoFunction = PhotoFunction(config)
    }

    interface PhotoCallback {
        fun onPhotoTaken(file: File, thumnailFile: File?)
        fun onError(error: CameraException)
    }
}
