/*
 * Runnable that delivers QR code, barcode and image URI lists to the processor's options listener,
 * skipped once the use case has no camera view.
 */
package com.dalveren.multifunctionalcamera.usecase

internal class QrCodeResultRunnable(val useCase: BarcodeScanUseCase, val callback: BarcodeScanUseCase.BarcodeFrameProcessor, val qrCode: List<String>, val barCode: List<String>, val imageURI: List<String>) : Runnable {
    override fun run() {
        if (useCase.cameraView == null) return
        callback.options?.onScanResult(qrCode, barCode, imageURI)
    }
}
