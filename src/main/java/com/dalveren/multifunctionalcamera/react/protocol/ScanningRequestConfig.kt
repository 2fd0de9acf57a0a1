package com.dalveren.multifunctionalcamera.react.protocol

/**
 * The config of the scanning modes (QR, barcode and auto scan). region, when given, is the part of
 * the frame to read, in frame pixels; with no region the whole frame is read.
 */
data class ScanningRequestConfig(
    val region: ScanRegion? = null,
) {
    data class ScanRegion(
        val left: Int = 0,
        val top: Int = 0,
        val right: Int = 0,
        val bottom: Int = 0,
    )
}
