/*
 * Forwards each barcode scan callback to JavaScript as a ResultEvent with result code 2, the same
 * number the view manager uses to select barcode scanning mode.
 */
package com.dalveren.multifunctionalcamera.react

import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.react.event.ResultEvent
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanBarCodeResult

class BarCodeScanListener(private val cameraView: MultiFunCameraView) : BarcodeScanFunction.ScanResultListener {

    override fun onScanResult(qrCode: List<String?>, barCode: List<String?>, imageURI: List<String?>) {
        // The QR list is ignored. The barcode list is sent even when empty, together with the
        // image URIs.
        cameraView.eventDispatcher
            .dispatchEvent(
                ResultEvent(

                    cameraView.getId(),
                    MultiCameraResult(
                        2,
                        ScanBarCodeResult(barCode, imageURI)
                    )
                )
            )
    }
}
