/*
 * Forwards each QR scan callback to JavaScript as a ResultEvent with result code 1, matching the
 * QR scanning mode number used by the view manager.
 */
package com.dalveren.multifunctionalcamera.react

import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.react.event.ResultEvent
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanQRCodeResult

class QrCodeScanListener(private val cameraView: MultiFunCameraView) : BarcodeScanFunction.ScanResultListener {

    override fun onScanResult(qrCode: List<String?>, barCode: List<String?>, imageURI: List<String?>) {
        // The barcode list is ignored, and an empty QR list is still sent.
        cameraView.eventDispatcher
            .dispatchEvent(
                ResultEvent(

                    cameraView.getId(), MultiCameraResult(
                        1,
                        ScanQRCodeResult(qrCode, imageURI)
                    )
                )
            )
    }
}
