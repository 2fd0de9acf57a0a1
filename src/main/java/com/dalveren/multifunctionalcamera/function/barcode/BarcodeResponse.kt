/*
 * Holds one scan's decoded QR and linear barcode strings, with start time, scanner type, image
 * URIs and scan count.
 */
package com.dalveren.multifunctionalcamera.function.barcode

data class BarcodeResponse(
    val qrCodes: List<String> = emptyList(),
    val barCodes: List<String> = emptyList(),
    val startTime: Long = -1,
    val scannerType: Int = 0,
    val imageURI: List<String> = emptyList(),
    val scanCount: Int = 0,
) {
    /**
     * False only when both code lists are empty.
     */
    fun hasCodes() = qrCodes.isNotEmpty() || barCodes.isNotEmpty()

    fun withImageURI(uri: List<String>): BarcodeResponse {
        return this.copy(imageURI = uri)
    }
}
