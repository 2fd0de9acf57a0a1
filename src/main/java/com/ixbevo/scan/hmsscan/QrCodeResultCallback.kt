/*
 * Builds QR code mode results: it ignores the bar code list and wraps the QR codes and image URIs
 * with mode 0, matching request mode 0.
 */
package com.ixbevo.scan.hmsscan

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.protocol.ScanResult2

object QrCodeResultCallback : Function3<List<String>, List<String>, List<String>, ScanResult2<WritableResult>> {
    override fun invoke(qrCode: List<String>, barCode: List<String>, imageURI: List<String>): ScanResult2<WritableResult> {
        return ScanResult2(0, com.ixbevo.scan.protocol.LegacyQrCodeImageResult(qrCode, imageURI))
    }
}
