package com.dalveren.multifunctionalcamera.function.barcode

import android.graphics.Rect
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame

/**
 * Decodes the QR codes and barcodes in one camera frame, reading only region when it is given.
 */
interface BarCodeExtractor {
    fun extract(frame: CameraFrame, region: Rect?): BarcodeResponse
}
