/*
 * Declares the barcode scanning function, which carries an optional BarCodeExtractor, a
 * ScanEventListener and a ScanMonitor alongside its CameraConfig. BarcodeScanBuilder collects
 * these three and passes them with CameraConfig.SCAN_QR_CONFIG to the constructor in build().
 * ScanResultListener receives decoded results already split into QR codes, barcodes and others.
 */
package com.dalveren.multifunctionalcamera.function

import com.dalveren.multifunctionalcamera.CameraConfig
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor
import com.dalveren.multifunctionalcamera.react.monitor.ScanMonitor

class BarcodeScanFunction(config: CameraConfig,
                          val barcodeHandler: BarCodeExtractor?,
                          var captureFunction: ScanEventListener?,
                          var reactMonitor : ScanMonitor?) :
    CameraFunction<BarcodeScanFunction.ScanResultListener>(config) {
    class BarcodeScanBuilder : CameraFunctionBuilder<BarcodeScanFunction, BarcodeScanBuilder>() {

        /**
         * Any of these three left unset reaches the constructor as null.
         */
        var barcodeHandler: BarCodeExtractor? = null
        var captureFunction: ScanEventListener? = null
        var reactMonitor : ScanMonitor? = null

        override fun createConfig(): CameraConfig {
            return CameraConfig.SCAN_QR_CONFIG
        }

        fun build(): BarcodeScanFunction {
            return BarcodeScanFunction(config, barcodeHandler,captureFunction,reactMonitor)
        }
    }

    interface ScanResultListener {
        /**
         * Each list may hold null entries, so receivers must check elements as well as lists.
         */
        fun onScanResult(qrCodes: List<String?>, barCodes: List<String?>, others: List<String?>)
    }

    interface ScanEventListener {
        fun info(info: String)
        fun onStart()
        fun onFlashChanged(flash: Boolean)
        fun onTimestamp(timestamp: Long)
    }
}
