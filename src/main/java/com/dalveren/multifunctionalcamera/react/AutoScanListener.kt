/*
 * Reports auto-scan results to JavaScript as one ResultEvent with result code 5. It picks either
 * the QR list or the barcode list that the barcode scan function hands over.
 */
package com.dalveren.multifunctionalcamera.react

import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.react.event.ResultEvent
import com.dalveren.multifunctionalcamera.react.protocol.MultiCameraResult
import com.dalveren.multifunctionalcamera.react.protocol.ScanAutoResult

class AutoScanListener(private val cameraView: MultiFunCameraView) : BarcodeScanFunction.ScanResultListener {

    override fun onScanResult(qrCode: List<String?>, barCode: List<String?>, imageURI: List<String?>) {
        // QR results take precedence. With qrCode ["a"] and barCode ["b"], only ["a"] is sent,
        // with type 1. The barcode list is sent with type 2 only when no QR code was found, even
        // if it is empty.
        if (qrCode.isNotEmpty()) {
            cameraView.eventDispatcher
                .dispatchEvent(
                    ResultEvent(
                        cameraView.getId(),
                        MultiCameraResult(5, ScanAutoResult(qrCode, 1, imageURI))
                    )
                )
        } else {
            cameraView.eventDispatcher
                .dispatchEvent(
                    ResultEvent(
                        cameraView.getId(),
                        MultiCameraResult(
                            5,
                            ScanAutoResult(barCode, 2, imageURI)
                        )
                    )
                )
        }
    }
}
